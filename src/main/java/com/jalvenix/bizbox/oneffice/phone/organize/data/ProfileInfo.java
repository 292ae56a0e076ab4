/*
 * Builds an employee's contact record from one cursor row and carries it between screens as a
 * Parcelable. The cursor constructor reads each column by name, so a missing column leaves its
 * field null. writeToParcel and the Parcel constructor must keep one and the same field order.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;

/**
 * One employee's contact details from OrganizeHelper.getProfileInfoCursor. The mail address is
 * email_addr@email_domain.
 */
public class ProfileInfo extends ContactInfo implements Parcelable {
	private String eid;
	private String phone;			// 휴대폰
	private String tel;				// 회사 전화
	private String fax;
	private String charBiz;			// 담당업무
	private String birthday;
	private String picFileId;
	private String loginId;
	private String address;
	private String detailAddress;
	private String privateYn;		// 생일 공개 여부, the column may be absent

	public ProfileInfo(Cursor c, OrganizeHelper helper) {
		// The inherited name is left null for rows read here; only the joined mail address is
		// passed up.
		super(null, getMailAddress(c));
		eid = getColumn(c, "emp_seq");
		phone = getColumn(c, "mobile_tel_num");
		tel = getColumn(c, "tel_num");
		fax = getColumn(c, "fax_num");
		charBiz = getColumn(c, "main_work");
		birthday = getColumn(c, "bday");
		picFileId = getColumn(c, "pic_file_id");
		loginId = getColumn(c, "login_id");
		address = getColumn(c, "addr");
		detailAddress = getColumn(c, "detail_addr");
		// Checks the index directly because getColumn would turn a missing column into null, which
		// isPrivateYn treats as false.
		privateYn = c.getColumnIndex("private_yn") < 0 ? "Y" : getColumn(c, "private_yn");
	}

	protected ProfileInfo(Parcel in) {
		// Reads name and then mail address, matching the first two writes in writeToParcel.
		super(in.readString(), in.readString());
		eid = in.readString();
		phone = in.readString();
		tel = in.readString();
		fax = in.readString();
		charBiz = in.readString();
		birthday = in.readString();
		picFileId = in.readString();
		loginId = in.readString();
		address = in.readString();
		detailAddress = in.readString();
		privateYn = in.readString();
	}

	/**
	 * Returns null for a column the cursor lacks instead of passing -1 to getString.
	 */
	private static String getColumn(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 ? null : c.getString(index);
	}

	/**
	 * Example: email_addr "a" with email_domain "b" gives "a@b". An empty or null domain gives
	 * just "a". An empty or null email_addr gives null whatever the domain is.
	 */
	private static String getMailAddress(Cursor c) {
		String addr = getColumn(c, "email_addr");
		String domain = getColumn(c, "email_domain");
		if (addr == null || addr.length() == 0) return null;
		if (domain == null || domain.length() == 0) return addr;
		return addr + "@" + domain;
	}

	public static final Creator<ProfileInfo> CREATOR = new Creator<ProfileInfo>() {
		@Override
		public ProfileInfo createFromParcel(Parcel in) {
			return new ProfileInfo(in);
		}

		@Override
		public ProfileInfo[] newArray(int size) {
			return new ProfileInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor exactly. A new field has to be written
		// and read at the same position, or every later string shifts.
		dest.writeString(name);
		dest.writeString(mailAddr);
		dest.writeString(eid);
		dest.writeString(phone);
		dest.writeString(tel);
		dest.writeString(fax);
		dest.writeString(charBiz);
		dest.writeString(birthday);
		dest.writeString(picFileId);
		dest.writeString(loginId);
		dest.writeString(address);
		dest.writeString(detailAddress);
		dest.writeString(privateYn);
	}

	public String getEid() {
		return eid;
	}

	public String getPhone() {
		return phone;
	}

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getCharBiz() {
		return charBiz;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPicFileId() {
		return picFileId;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getAddress() {
		return address;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	/**
	 * True when the birthday may be shown: private_yn 'Y', or a database without that column.
	 */
	public boolean isPrivateYn() {
		return "Y".equalsIgnoreCase(privateYn);
	}
}
