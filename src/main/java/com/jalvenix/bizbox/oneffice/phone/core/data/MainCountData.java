/*
 * Holds a set of integer counters plus three org-chart strings as a plain mutable bean, with one
 * getter and one setter per field and no other logic. Nothing is derived or validated: each setter
 * stores its argument as given and each getter returns the stored value, so callers fill and read
 * the object field by field in any order. No method is synchronized, so sharing one instance
 * across threads is left to its users.
 */
package com.jalvenix.bizbox.oneffice.phone.core.data;

public class MainCountData {
	/**
	 * Every int counter starts at zero when the object is created and keeps that value until its
	 * setter is called; the setters accept any int, negative values included.
	 */
	private int eApprovalCnt;
	private int boardCnt;
	private int calendarCnt;
	private int faxCnt;
	private int reportCnt;
	private int alertCnt;
	private int messageCnt;
	private int mailCnt;
	private int mailApprovalWaitCnt;
	private int mailApprovalRequestCnt;
	private int timelineCnt;
	private int reserveMessageCnt;
	private int mentionCnt;

	private int talkMarkCnt;
	private int talkCnt;

	private int projectCnt;
	
	private int normalCnt;

	/**
	 * The three org-chart strings default to null rather than empty, so a reader must check for
	 * null before using them, and no format is checked for the URL or date values.
	 */
	private String orgChartURL;
	private String orgChartZipURL;
	private String orgChartDt;

	public int getNormalCnt() {
		return normalCnt;
	}

	public void setNormalCnt(int normalCnt) {
		this.normalCnt = normalCnt;
	}

	public int getProjectCnt() {
		return projectCnt;
	}

	public void setProjectCnt(int projectCnt) {
		this.projectCnt = projectCnt;
	}

	public int getTalkMarkCnt() {
		return talkMarkCnt;
	}

	public void setTalkMarkCnt(int talkMarkCnt) {
		this.talkMarkCnt = talkMarkCnt;
	}

	public int getTalkCnt() {
		return talkCnt;
	}

	public void setTalkCnt(int talkCnt) {
		this.talkCnt = talkCnt;
	}

	public String getOrgChartURL() {
		return orgChartURL;
	}

	public void setOrgChartURL(String orgChartURL) {
		this.orgChartURL = orgChartURL;
	}

	public String getOrgChartZipURL() {
		return orgChartZipURL;
	}

	public void setOrgChartZipURL(String orgChartZipURL) {
		this.orgChartZipURL = orgChartZipURL;
	}

	public String getOrgChartDt() {
		return orgChartDt;
	}

	public void setOrgChartDt(String orgChartDt) {
		this.orgChartDt = orgChartDt;
	}

	public int getMailCnt() {
		return mailCnt;
	}

	public void setMailCnt(int mailCnt) {
		this.mailCnt = mailCnt;
	}

	/**
	 * These accessor names keep the field's lowercase first letter after get and set, so a caller
	 * looking for getEApprovalCnt or setEApprovalCnt will not find them.
	 */
	public int geteApprovalCnt() {
		return eApprovalCnt;
	}

	public void seteApprovalCnt(int eApprovalCnt) {
		this.eApprovalCnt = eApprovalCnt;
	}

	public int getBoardCnt() {
		return boardCnt;
	}

	public void setBoardCnt(int boardCnt) {
		this.boardCnt = boardCnt;
	}

	public int getCalendarCnt() {
		return calendarCnt;
	}

	public void setCalendarCnt(int calendarCnt) {
		this.calendarCnt = calendarCnt;
	}

	public int getFaxCnt() {
		return faxCnt;
	}

	public void setFaxCnt(int faxCnt) {
		this.faxCnt = faxCnt;
	}

	public int getReportCnt() {
		return reportCnt;
	}

	public void setReportCnt(int reportCnt) {
		this.reportCnt = reportCnt;
	}

	public int getAlertCnt() {
		return alertCnt;
	}

	public void setAlertCnt(int alertCnt) {
		this.alertCnt = alertCnt;
	}
	
	public int getTimelineCnt() {
		return timelineCnt;
	}

	public void setTimelineCnt(int timelineCnt) {
		this.timelineCnt = timelineCnt;
	}
	
	public int getMessageCnt() {
		return messageCnt;
	}

	public void setMessageCnt(int messageCnt) {
		this.messageCnt = messageCnt;
	}
	
	public int getMailApprovalWaitCnt() {
		return mailApprovalWaitCnt;
	}

	public void setMailApprovalWaitCnt(int mailApprovalWaitCnt) {
		this.mailApprovalWaitCnt = mailApprovalWaitCnt;
	}

	public int getMailApprovalRequestCnt() {
		return mailApprovalRequestCnt;
	}

	public void setMailApprovalRequestCnt(int mailApprovalRequestCnt) {
		this.mailApprovalRequestCnt = mailApprovalRequestCnt;
	}

	public int getReserveMessageCnt() {
		return reserveMessageCnt;
	}

	public void setReserveMessageCnt(int reserveMessageCnt) {
		this.reserveMessageCnt = reserveMessageCnt;
	}

	public int getMentionCnt() {
		return mentionCnt;
	}

	public void setMentionCnt(int mentionCnt) {
		this.mentionCnt = mentionCnt;
	}

}
