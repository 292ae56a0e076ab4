/*
 * Pairs a company id with its display name, filled either from a query row or from two given
 * strings.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.database.Cursor;

/**
 * Holds one company row (t_co_comp with its t_co_comp_multi name).
 */
public class CompInfo {
	private String cid;
	private String cname;

	/**
	 * The cursor must already sit on a row that has both columns.
	 */
	public CompInfo(Cursor c) {
		cid = c.getString(c.getColumnIndex("comp_seq"));
		cname = c.getString(c.getColumnIndex("comp_name"));
	}

	public CompInfo(String cid, String cname) {
		this.cid = cid;
		this.cname = cname;
	}

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}
}
