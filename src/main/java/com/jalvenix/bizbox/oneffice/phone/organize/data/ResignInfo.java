/*
 * Holds one resigned or on-leave employee record read from a cursor on the t_co_emp_resign data.
 * init always reads emp_seq, emp_name and work_status. It reads each of dept_seq, dept_name,
 * path_name, join_day and resign_day only when OrganizeHelper reports that column exists in the
 * table. Fields for absent columns stay null, and their getters convert null to an empty string
 * through StringUtils. The Parcel constructor and writeToParcel share one eight-field order, so
 * any new field must go into both at the same position.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.common.utils.StringUtils;

public class ResignInfo implements Parcelable {
	private String eid;
	private String ename;
	private String workStatus;
	private String dept_seq;
	private String dept_name;
	private String path_name;
	private String join_day;
	private String resign_day;
	
	public ResignInfo(Cursor cursor, OrganizeHelper helper) {
		init(cursor, helper);
	}
	
	/**
	 * init is public and can refill an existing instance from another row; an optional field whose
	 * column does not exist is not reassigned and keeps its earlier value.
	 */
	public void init(Cursor cursor, OrganizeHelper helper){
		eid = cursor.getString(cursor.getColumnIndex("emp_seq"));
		ename = cursor.getString(cursor.getColumnIndex("emp_name"));
		workStatus = cursor.getString(cursor.getColumnIndex("work_status"));
		
		// The check asks about the table schema, not the cursor. It assumes the cursor's query
		// selected each column whenever the table has it.
		if(helper.isColumnExist("t_co_emp_resign", "dept_seq")) {
			dept_seq = cursor.getString(cursor.getColumnIndex("dept_seq"));
		}
		
		if(helper.isColumnExist("t_co_emp_resign", "dept_name")) {
			dept_name = cursor.getString(cursor.getColumnIndex("dept_name"));
		}
		
		if(helper.isColumnExist("t_co_emp_resign", "path_name")) {
			path_name = cursor.getString(cursor.getColumnIndex("path_name"));
		}
		
		if(helper.isColumnExist("t_co_emp_resign", "join_day")) {
			join_day = cursor.getString(cursor.getColumnIndex("join_day"));
		}
		
		if(helper.isColumnExist("t_co_emp_resign", "resign_day")) {
			resign_day = cursor.getString(cursor.getColumnIndex("resign_day"));
		}
	}
	
	/**
	 * The read order must match writeToParcel exactly: eid, ename, workStatus, dept_seq,
	 * dept_name, path_name, join_day, resign_day.
	 */
	public ResignInfo(Parcel in) {
		eid = in.readString();
		ename = in.readString();
		workStatus = in.readString();
		
		dept_seq = in.readString();
		dept_name = in.readString();
		path_name = in.readString();
		join_day = in.readString();
		resign_day = in.readString();
	}

	/**
	 * eid, ename and workStatus are returned as stored and may be null, unlike the optional-field
	 * getters below, which never return null.
	 */
	public String getEid() {
		return eid;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public String getEName() {
		return ename;
	}
	public void setEName(String name) {
		this.ename = name;
	}
	public String getWorkStatus() {
		return workStatus;
	}
	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}
	
	public String getDept_seq() {
		// Returns "" both when the column was absent and when the stored value was null.
		return StringUtils.convertNullToEmpty(dept_seq);
	}

	public String getDept_name() {
		return StringUtils.convertNullToEmpty(dept_name);
	}
	
	public String getPath_name() {
		return StringUtils.convertNullToEmpty(path_name);
	}

	public String getJoin_day() {
		return StringUtils.convertNullToEmpty(join_day);
	}

	public String getResign_day() {
		return StringUtils.convertNullToEmpty(resign_day);
	}

	public static final Parcelable.Creator<ResignInfo> CREATOR = new Parcelable.Creator<ResignInfo>() {

		@Override
		public ResignInfo createFromParcel(Parcel source) {
			return new ResignInfo(source);
		}

		@Override
		public ResignInfo[] newArray(int size) {
			return new ResignInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(eid);
		dest.writeString(ename);
		dest.writeString(workStatus);
		
		dest.writeString(dept_seq);
		dest.writeString(dept_name);
		dest.writeString(path_name);
		dest.writeString(join_day);
		dest.writeString(resign_day);
	}
	
	@Override
	public String toString() {
		// Prints the raw fields, so absent optional values appear as "null" rather than the empty
		// strings the getters return.
		StringBuilder buffer = new StringBuilder();
		buffer.append("=================================\n");
		buffer.append("- eid : " + eid + "\n");
		buffer.append("- ename : " + ename + "\n");
		buffer.append("- workStatus : " + workStatus + "\n");
		buffer.append("- dept_seq : " + dept_seq + "\n");
		buffer.append("- dept_name : " + dept_name + "\n");
		buffer.append("- path_name : " + path_name + "\n");
		buffer.append("- join_day : " + join_day + "\n");
		buffer.append("- resign_day : " + resign_day + "\n");
		buffer.append("=================================\n");
		return buffer.toString(); 
	}
}
