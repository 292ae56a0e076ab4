/*
 * Describes one gateway request: subclasses supply the response type and the request body, while
 * this base carries the session context, protocol code, progress and cancel-text settings, and an
 * optional target class name. Optional hooks for extra HTTP headers, a fixed URL and header edits
 * return null or do nothing unless overridden. getRequestKey joins the target name, protocol code
 * and JSON body into one string and caches it, so two configs with equal parts yield equal keys.
 */
package com.jalvenix.bizbox.oneffice.phone.core.http;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.model.common.RequestHeader;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.util.Map;

public abstract class NetworkConfig {

	private NextSContext m_NextSContext = null;
	private int m_nCancelStringID;
	private boolean isProgressVisible = false;
	private String m_strTargetClassName;
	private String protocalCode;
	private String requestKey;

	public NetworkConfig(NextSContext p_NextSContext, String p_strProtocalCode) {
		super();
		this.m_NextSContext = p_NextSContext;
		this.protocalCode = p_strProtocalCode;
		this.requestKey = null;
	}
	
	public NextSContext getSessionData() {
		return m_NextSContext;
	}

	public String getProtocolCode() {
		return protocalCode;
	}
	
	public abstract Class<?> responseClassData();
	
	public abstract Map<String, Object> getRequestBody() throws Exception;
	
	public Map<String, Object> getAddHttpHeader() {
		return null;
	}
	
	public String getProtocolFixUrl(){
		return null;
	}

	/**
	 * 프로토콜 호출시 호출 될 클래스명을 셋팅 (Pid 방식)
	 * @param p_strTarget
	 */
	public void setTargetClassName(String p_strTarget){
		// Clearing the cached key makes the next getRequestKey call rebuild it with the new target
		// name.
		this.m_strTargetClassName = p_strTarget;
		this.requestKey = null;
	}
	
	public String getTargetCalssName(){
		return m_strTargetClassName;
	}

	public void setCancelStringId(int resId) {
		this.m_nCancelStringID = resId;
	}

	public int getCancelStringId(){
		return m_nCancelStringID;
	}
	
	public void setProgressVisible(boolean p_isProgressVisible) {
		this.isProgressVisible = p_isProgressVisible;
	}

	public boolean isProgressVisible() {
		return isProgressVisible;
	}
	
	public void modifyRequestHeader(RequestHeader p_header){}
	
	public final String getRequestKey(){
		
		// A cached non-empty key is returned as is, so the body is only read until the first call
		// that produces a key.
		if(requestKey != null && requestKey.length() > 0){
			return requestKey;
		}
		
		String strTargetCalssName = getTargetCalssName();
		String strProtocolCode = getProtocolCode();
		String strRequestBody = null;
		
		try {
			Map<String,Object> reqBody = getRequestBody();
			if(reqBody != null && !reqBody.isEmpty()){
				strRequestBody = JacksonJsonUtils.toJsonString(reqBody);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A pipe is put first and after each present part, so target "A", protocol "P01" and no
		// body give "|A|P01|"; when no part is present the result is null and nothing is cached.
		StringBuffer requestKey = new StringBuffer();
		
		if(strTargetCalssName != null && strTargetCalssName.length() > 0){
			if(requestKey.length() == 0){
				requestKey.append("|");
			}
			requestKey.append(strTargetCalssName);
			requestKey.append("|");
		}
		
		if(strProtocolCode != null && strProtocolCode.length() > 0){
			if(requestKey.length() == 0){
				requestKey.append("|");
			}
			requestKey.append(strProtocolCode);
			requestKey.append("|");
		}
		
		if(strRequestBody != null && strRequestBody.length() > 0){
			if(requestKey.length() == 0){
				requestKey.append("|");
			}
			requestKey.append(strRequestBody);
			requestKey.append("|");
		}
		
		return requestKey.length() == 0 ? null : (this.requestKey = requestKey.toString());
	}

	public LoginAppType getLoginAppType() {
		return this.m_NextSContext != null ? this.m_NextSContext.getLoginAppType() : BizboxNextApplication.LOGIN_APP_TYPE;
	}
}
