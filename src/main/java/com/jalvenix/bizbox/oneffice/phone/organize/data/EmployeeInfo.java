/*
 * Carries one employee of the organization chart: ids, names, department path, duty and position,
 * work status, display flags, and optionally a loaded profile and a resignation record. Instances
 * come from a database Cursor, from a ResignInfo alone, or back from a Parcel. Display text is
 * built from these fields, the EmpViewType setting and string resources. An employee counts as
 * resigned either from work_status or from a non-null mResignInfo, and whichever applies decides
 * the label shown.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.setting.data.EmpViewType;
import com.ixriren.bizbox.next.common.utils.StringUtils;

public class EmployeeInfo implements Parcelable {
	private String eid;
	private String cid;
	private String bid;
	private String pid;
	private String path;
	private String path_nm;
	private String ename;
	private String pname;
	private String duty;
	private String position;
	private String work_status;

    private String dutySeq;
    private String positionSeq;

    private String isOrgchartYn;
    private String isMessengerYn;

	private int comp_seq;

	private String sort_key;

	/**
	 * Filled by loadProfileInfo or setProfileInfo; null means not loaded yet, which is what
	 * isLoadProfileInfo reports.
	 */
	private ProfileInfo mProfile;

	/**
	 * When present the employee counts as resigned whatever work_status holds, since
	 * isResignStatus ORs the two checks.
	 */
	private ResignInfo mResignInfo;

	public EmployeeInfo() {
	}

	/**
	 * Only eid and the resignation record are set, so every other field stays null and
	 * isResignStatus is true for this instance.
	 */
	public EmployeeInfo(ResignInfo resignInfo) {
		this.eid = resignInfo.getEid();
		mResignInfo = resignInfo;
	}

	/**
	 * Each column is read only when the cursor's projection contains it, because getColumnIndex
	 * returns -1 otherwise; queries that select a subset of columns leave the other fields null
	 * instead of failing.
	 */
	public EmployeeInfo(Cursor c) {

		int columnIndex = c.getColumnIndex("emp_seq");
		if (columnIndex >= 0) {
			this.eid = c.getString(columnIndex);
		}

		columnIndex = c.getColumnIndex("comp_seq");
		if (columnIndex >= 0) {
			this.cid = c.getString(columnIndex);
		}

		columnIndex = c.getColumnIndex("biz_seq");
		if (columnIndex >= 0) {
			this.bid = c.getString(columnIndex);
		}

		columnIndex = c.getColumnIndex("dept_seq");
		if (columnIndex >= 0) {
			this.pid = c.getString(columnIndex);
		}

		columnIndex = c.getColumnIndex("path");
		if (columnIndex >= 0) {
			this.path = c.getString(columnIndex);
		}

		columnIndex = c.getColumnIndex("path_name");
		if (columnIndex >= 0) {
			this.path_nm = c.getString(columnIndex);
		}

		columnIndex = c.getColumnIndex("emp_name");
		if (columnIndex >= 0) {
			this.ename = c.getString(columnIndex);
		}

		columnIndex = c.getColumnIndex("dept_name");
		if (columnIndex >= 0) {
			this.pname = c.getString(columnIndex);
		}

		columnIndex = c.getColumnIndex("custom_duty");
		if (columnIndex >= 0) {
			this.duty = c.getString(columnIndex);
		}

		columnIndex = c.getColumnIndex("custom_position");
		if (columnIndex >= 0) {
			this.position = c.getString(columnIndex);
		}

		columnIndex = c.getColumnIndex("work_status");
		if (columnIndex >= 0) {
			this.work_status = c.getString(columnIndex);
		}

        columnIndex = c.getColumnIndex("duty_code");
		if (columnIndex >= 0) {
            dutySeq = c.getString(columnIndex);
		}

        columnIndex = c.getColumnIndex("position_code");
		if (columnIndex >= 0) {
            positionSeq = c.getString(columnIndex);
		}

        columnIndex = c.getColumnIndex("orgchart_display_yn");
		if (columnIndex >= 0) {
            isOrgchartYn = c.getString(columnIndex);
		}

        columnIndex = c.getColumnIndex("messenger_display_yn");
		if (columnIndex >= 0) {
            isMessengerYn = c.getString(columnIndex);
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
	 * on one side without the other shifts every later value.
	 */
	public EmployeeInfo(Parcel in) {
		this.eid = in.readString();
		this.cid = in.readString();
		this.bid = in.readString();
		this.pid = in.readString();
		this.path = in.readString();
		this.path_nm = in.readString();
		this.ename = in.readString();
		this.pname = in.readString();
		this.duty = in.readString();
		this.position = in.readString();
		this.work_status = in.readString();


        this.dutySeq = in.readString();
        this.positionSeq = in.readString();

        this.isOrgchartYn = in.readString();
        this.isMessengerYn = in.readString();

		// Nested parcelables are read with their own class loader, matching the two
		// writeParcelable calls at the end of writeToParcel.
		this.mProfile = in.readParcelable(ProfileInfo.class.getClassLoader());
		this.mResignInfo = in.readParcelable(ResignInfo.class.getClassLoader());
	}

	/**
	 * Rebuilds instances, and arrays of them, when an EmployeeInfo is read back from a Parcel.
	 */
	public static final Creator<EmployeeInfo> CREATOR = new Creator<EmployeeInfo>() {
		@Override
		public EmployeeInfo createFromParcel(Parcel in) {
			return new EmployeeInfo(in);
		}

		@Override
		public EmployeeInfo[] newArray(int size) {
			return new EmployeeInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.eid);
		dest.writeString(this.cid);
		dest.writeString(this.bid);
		dest.writeString(this.pid);
		dest.writeString(this.path);
		dest.writeString(this.path_nm);
		dest.writeString(this.ename);
		dest.writeString(this.pname);
		dest.writeString(this.duty);
		dest.writeString(this.position);
        dest.writeString(this.work_status);

        dest.writeString(this.dutySeq);
        dest.writeString(this.positionSeq);

        dest.writeString(this.isOrgchartYn);
        dest.writeString(this.isMessengerYn);

		dest.writeParcelable(this.mProfile, 0);
		dest.writeParcelable(this.mResignInfo, 0);
	}

	public String getEid() {
		return eid;
	}

	public String getCid() {
		return cid;
	}

	public String getBid() {
		return bid;
	}

	public String getPid() {
		return pid;
	}

	public String getPath() {
		return path;
	}

	public String getPname() {
		return pname;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getEname() {
		return ename;
	}

	/**
	 * A null value is replaced by "" and stored, so the field stays non-null after the first call;
	 * getPositionSeq, getDuty and getDutySeq do the same.
	 */
	public String getPosition() {
		if (position == null)
			position = "";
		return position;
	}

	public String getPositionSeq() {
		if (positionSeq == null)
			positionSeq = "";
		return positionSeq;
	}

	public String getDuty() {
		if (duty == null)
			duty = "";
		return duty;
	}

	public String getDutySeq() {
		if (dutySeq == null)
			dutySeq = "";
		return dutySeq;
	}

	public String getWorkStatus() {
		return work_status;
	}

	/**
	 * Chooses text by the stored EmpViewType: "Duty" gives getDuty() and "Position" gives
	 * getPosition(). Any other type, a missing setting, or an exception while reading the setting
	 * gives "". For example, type "Duty" with a null duty returns "".
	 */
	public String getCustomDutyPosition(Context context) {
		SettingSharedPreferences mSetting = SettingSharedPreferences.getInstance(context);
		EmpViewType type = null;
		try {
			type = mSetting.getSettingEmpViewType();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String data = "";
		if (type == null) {
			return data;
		}
		if (type.getType().equals("Duty")) {
			data = getDuty();
		} else if (type.getType().equals("Position")) {
			data = getPosition();
		}
		return data;
	}

	/**
	 * Turns the "|"-separated department path into a dash-separated one, e.g. "HQ|Sales|Team1"
	 * becomes "HQ-Sales-Team1". A value that StringUtils.isNullOrEmpty accepts is returned
	 * unchanged, and getPath_nm_info gives the raw stored form.
	 */
	public String getPath_nm() {
		if (StringUtils.isNullOrEmpty(path_nm)) {
			return path_nm;
		} else {
			return path_nm.replace("|", "-");
		}
	}

	public String getPath_nm_info() {
		return path_nm;
	}

	public void setProfileInfo(ProfileInfo profile) {
		this.mProfile = profile;
	}

	public ProfileInfo getProfileInfo() {
		return this.mProfile;
	}

	public boolean isLoadProfileInfo() {
		if (mProfile != null) {
			return true;
		}
		return false;
	}

	/**
	 * Leaves mProfile untouched for resigned employees. Otherwise it replaces mProfile with what
	 * OrganizeHelper returns for this department id and employee id.
	 */
	public void loadProfileInfo(Context context) {
		if (isResignStatus()) {
			return;
		}
		OrganizeHelper dbHelper = OrganizeHelper.getInstance(context);
		mProfile = dbHelper.getProfileInfo(pid, eid);
	}

	public boolean isResignStatus() {
		return ResignWorkStatus.isResignStatus(work_status) ||
				mResignInfo != null;
	}

	/**
	 * The employee's own work_status wins over the status in mResignInfo. Each is mapped to a
	 * string resource, with R.string.resign_001 passed as the default id, and a non-resigned
	 * employee yields "".
	 */
	public String getWorkStateString(Context context) {
		String pos = "";
		if (ResignWorkStatus.isResignStatus(work_status)) {
			pos = context.getString(ResignWorkStatus.getStringId(work_status, R.string.resign_001));
		} else if (mResignInfo != null) {
			pos = context.getString(ResignWorkStatus.getStringId(mResignInfo.getWorkStatus(), R.string.resign_001));
		}
		return pos;
	}

	/**
	 * Label order is: own resign status, then the resignation record with its own stored name,
	 * then ename, then R.string.unknown. For example, ename "A" with isDutyPosition true and a
	 * "Duty" setting whose duty is "Manager" gives "A Manager". With a resigned work_status it
	 * becomes "(" + status text + ")A" and the duty is dropped. With no matching setting it gives
	 * "A " with a trailing space.
	 */
	public String getCustomName(Context context, boolean isDutyPosition) {
		String name;
		if (ResignWorkStatus.isResignStatus(work_status)) {
			name = "("
					+ context.getString(ResignWorkStatus.getStringId(work_status, R.string.resign_001))
					+ ")"
					+ ename;
		} else if (mResignInfo != null) {
			name = "("
					+ context.getString(ResignWorkStatus.getStringId(mResignInfo.getWorkStatus(), R.string.resign_001))
					+ ")"
					+ mResignInfo.getEName();
		} else if (StringUtils.isNotNullString(ename)) {
			if (isDutyPosition) {
				name = ename + " " + getCustomDutyPosition(context);
			} else {
				name = ename;
			}
		} else {
			name = context.getString(R.string.unknown);
		}
		return name;
	}

    /**
     * Only a stored "Y" gives true; a value that StringUtils.isNotNullString rejects gives false.
     * isMessengerYn follows the same rule.
     */
    public boolean isOrgchartYn() {
        if (StringUtils.isNotNullString(isOrgchartYn)) {
            return this.isOrgchartYn.equals("Y");
        } else {
            return false;
        }
    }

    public void setOrgchartYn(String yn) {
        this.isOrgchartYn = yn;
    }

    public boolean isMessengerYn() {
        if (StringUtils.isNotNullString(isMessengerYn)) {
            return this.isMessengerYn.equals("Y");
        } else {
            return false;
        }
    }

    public void setMessengerYn(String yn) {
        this.isMessengerYn = yn;
    }

    /**
     * Debug dump of the plain fields; mResignInfo is appended through its own toString, and
     * mProfile is left out.
     */
    @Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("=================================\n");
		buf.append("- eid : ").append(this.eid).append("\n");
		buf.append("- cid : ").append(this.cid).append("\n");
		buf.append("- bid : ").append(this.bid).append("\n");
		buf.append("- pid : ").append(this.pid).append("\n");
		buf.append("- path : ").append(this.path).append("\n");
		buf.append("- path_nm : ").append(this.path_nm).append("\n");
		buf.append("- ename : ").append(this.ename).append("\n");
		buf.append("- pname : ").append(this.pname).append("\n");
		buf.append("- duty : ").append(this.duty).append("\n");
		buf.append("- position : ").append(this.position).append("\n");
        buf.append("- dutySeq : ").append(this.dutySeq).append("\n");
        buf.append("- positionSeq : ").append(this.positionSeq).append("\n");
		buf.append("- work_status : ").append(this.work_status).append("\n");
		buf.append("- mResignInfo : ").append(this.mResignInfo).append("\n");
        buf.append("- isOrgchartYn : ").append(this.isOrgchartYn).append("\n");
        buf.append("- isMessengerYn : ").append(this.isMessengerYn).append("\n");
		buf.append("=================================\n");
		return buf.toString();
	}
}
