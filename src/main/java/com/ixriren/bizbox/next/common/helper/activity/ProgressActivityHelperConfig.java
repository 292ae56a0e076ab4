/*
 * Plain mutable settings object holding integer identifiers for progress views and messages, an
 * optional map of extra login body entries, a class object, a language code, a logout value and a
 * push flag. Each value is stored and returned as given by its getter and setter, with no checks.
 * Only the push flag gets a non-Java default; every other field starts as 0 or null until it is
 * set.
 */
package com.ixriren.bizbox.next.common.helper.activity;

import java.util.Map;

public class ProgressActivityHelperConfig {

	/**
	 * Each int identifier below reads as 0 when it was never set.
	 */
	private int progressMessageId;
	private int circleProgressId;
	private int contentTotalProgressId;
	private int contentProgressId;
	private int checkVersionStringId;
	private int loginProgressStringId;
	private int updatePushRegIdStringId;
	private int contentFileProgressStringId;
	private int cancelLoginStringId;
	/**
	 * Kept by reference: the setter stores the caller's map and the getter returns that same map,
	 * so later changes made through either side show up here.
	 */
	private Map<String, Object> additionalLoginBody;
	private Class<?> homeActivityClass;
	private String langCode;
	private String logoutPID;

	/**
	 * Starts true because of the initializer below and stays true unless setPushEnable(false) is
	 * called.
	 */
	private boolean isPushEnable;
	
	
	
	/* default values */
	{
		// Runs before every constructor body. Setting the map to null only repeats the Java
		// default; the flag line is what turns push on for new instances.
		additionalLoginBody = null;
		isPushEnable = true;
	}
	
	
	
	public int getProgressMessageId() {
		return progressMessageId;
	}

	public void setProgressMessageId(int progressMessageId) {
		this.progressMessageId = progressMessageId;
	}

	public int getCircleProgressId() {
		return circleProgressId;
	}

	public void setCircleProgressId(int circleProgressId) {
		this.circleProgressId = circleProgressId;
	}

	public int getContentTotalProgressId() {
		return contentTotalProgressId;
	}

	public void setContentTotalProgressId(int contentTotalProgressId) {
		this.contentTotalProgressId = contentTotalProgressId;
	}

	public int getContentProgressId() {
		return contentProgressId;
	}

	public void setContentProgressId(int contentProgressId) {
		this.contentProgressId = contentProgressId;
	}

	public int getCheckVersionStringId() {
		return checkVersionStringId;
	}

	public void setCheckVersionStringId(int checkVersionStringId) {
		this.checkVersionStringId = checkVersionStringId;
	}

	public int getLoginProgressStringId() {
		return loginProgressStringId;
	}

	public void setLoginProgressStringId(int loginProgressStringId) {
		this.loginProgressStringId = loginProgressStringId;
	}

	public int getUpdatePushRegIdStringId() {
		return updatePushRegIdStringId;
	}

	public void setUpdatePushRegIdStringId(int updatePushRegIdStringId) {
		this.updatePushRegIdStringId = updatePushRegIdStringId;
	}

	public int getContentFileProgressStringId() {
		return contentFileProgressStringId;
	}

	public void setContentFileProgressStringId(int contentFileProgressStringId) {
		this.contentFileProgressStringId = contentFileProgressStringId;
	}

	public int getCancelLoginStringId() {
		return cancelLoginStringId;
	}

	public void setCancelLoginStringId(int cancelLoginStringId) {
		this.cancelLoginStringId = cancelLoginStringId;
	}

	public Map<String, Object> getAdditionalLoginBody() {
		return additionalLoginBody;
	}

	public void setAdditionalLoginBody(Map<String, Object> additionalLoginBody) {
		this.additionalLoginBody = additionalLoginBody;
	}

	public Class<?> getHomeActivityClass() {
		return homeActivityClass;
	}

	public void setHomeActivityClass(Class<?> homeActivityClass) {
		this.homeActivityClass = homeActivityClass;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}
	
	public String getLangCode() {
	    return langCode;
	}

	public void setLogoutPID(String logoutPID) {
		this.logoutPID = logoutPID;
	}
	
	public String getLogoutPID() {
	    return this.logoutPID;
	}

	public boolean isPushEnable() {
		return isPushEnable;
	}

	public void setPushEnable(boolean isPushEnable) {
		this.isPushEnable = isPushEnable;
	}
	
	
	
}
