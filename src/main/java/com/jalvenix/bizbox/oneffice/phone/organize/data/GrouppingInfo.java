/*
 * Holds a group's sequence id and name, either set directly or read from the groupping_seq and
 * groupping_name columns of the current Cursor row.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.database.Cursor;

public class GrouppingInfo {
	private String grouppingSeq;
	private String grouppingName;

	public GrouppingInfo(String seq, String name) {
		grouppingSeq = seq;
		grouppingName = name;
	}

	/**
	 * The cursor must already be positioned on a row whose projection includes both columns.
	 */
	public GrouppingInfo(Cursor c) {
		grouppingSeq = c.getString(c.getColumnIndex("groupping_seq"));
		grouppingName = c.getString(c.getColumnIndex("groupping_name"));
	}

	public String getGrouppingSeq() {
		return grouppingSeq;
	}

	public void setGrouppingSeq(String grouppingSeq) {
		this.grouppingSeq = grouppingSeq;
	}

	public String getGrouppingName() {
		return grouppingName;
	}

	public void setGrouppingName(String grouppingName) {
		this.grouppingName = grouppingName;
	}
}
