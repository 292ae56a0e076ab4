/*
 * Maps each presence status code, the digits "0" to "5" plus the word "offline", to a label string
 * resource and an icon drawable, with getStatus returning the code so a stored value can be
 * matched to its constant.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import com.jalvenix.bizbox.oneffice.phone.R;

public enum EmployeeStatus {
	CALL("4", R.string.status_call, R.drawable.ico_status_call),
	LEFTSEAT("1", R.string.status_leftseat, R.drawable.ico_status_leftseat),
	MEETING("3", R.string.status_meeting, R.drawable.ico_status_meeting),
	OFFLINE("offline", R.string.status_offline, R.drawable.ico_status_offline),
	ONLINE("0", R.string.status_online, R.drawable.ico_status_online),
	OTHER("2", R.string.status_other, R.drawable.ico_status_other),
	OUTSIDE("5", R.string.status_outside, R.drawable.ico_status_outside);

	private int msgResId;
	private String status;
	private int resId;

	/**
	 * The arguments are the code, then the label id, then the icon id, which is not the order in
	 * which the fields are declared.
	 */
	EmployeeStatus(String status, int msgResId, int resId) {
		this.status = status;
		this.msgResId = msgResId;
		this.resId = resId;
	}

	public String getStatus() {
		return this.status;
	}

	public int getStatusMessageResId() {
		return this.msgResId;
	}

	public int getImageResId() {
		return this.resId;
	}
}
