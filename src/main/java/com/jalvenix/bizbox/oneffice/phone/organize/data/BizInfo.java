/*
 * Holds one business-unit row read from a database Cursor, mapping the biz_seq, biz_name,
 * display_yn and comp_seq columns to fields with plain getters and setters.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.database.Cursor;

public class BizInfo {
	private String bid;
	private String bname;
	private String displayYn;
	private String cid;

	public BizInfo(Cursor c) {
		bid = c.getString(c.getColumnIndex("biz_seq"));
		bname = c.getString(c.getColumnIndex("biz_name"));
		displayYn = c.getString(c.getColumnIndex("display_yn"));
		cid = c.getString(c.getColumnIndex("comp_seq"));
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	/**
	 * Only the exact string "Y" counts as displayed, so "y", "N" or any other value gives false.
	 */
	public boolean isBizInfoDisplayYn(){
		return displayYn.equals("Y");
	}
	public void setDisplayYn(String displaYyn){
		this.displayYn = displaYyn;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
