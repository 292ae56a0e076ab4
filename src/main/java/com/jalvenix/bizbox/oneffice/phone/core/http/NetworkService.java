/*
 * Adapts a NetworkConfig to the AbstractDataService request machinery: each override reads the
 * protocol code, body, response type, extra headers, header edits or fixed URL from the config.
 * processTarget returns the response unchanged, and process saves the session context to shared
 * preferences.
 */
package com.jalvenix.bizbox.oneffice.phone.core.http;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.RequestHeader;
import com.ixriren.bizbox.next.common.service.AbstractDataService;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class NetworkService extends AbstractDataService {
	
	private NetworkConfig msgConfig = null;
	
	public NetworkService(Context p_Context, NetworkConfig p_config) throws Exception{
		this.msgConfig = p_config;
		init(p_Context, p_config.getSessionData());
	}
	
	@Override
	public String getPid(){
		return msgConfig.getProtocolCode();
	}
	
	@Override
	public String getUrlString(){
		// A non-empty fixed URL from the config replaces the URL the base service would build.
		if(StringUtils.isNotNullString(msgConfig.getProtocolFixUrl())){
			return msgConfig.getProtocolFixUrl();
		}
		return super.getUrlString();
	}
	
	@Override
	public void process(GatewayResponse response) {
		// Without a session context there is nothing to save.
		if(nextSContext == null){
			return;
		}
		nextSContext.writeToSharedPreferences(context);
	}
	
	@Override
	protected RequestHeader getHeader(RequestHeader p_header) {
		if(msgConfig != null){
			msgConfig.modifyRequestHeader(p_header);
		}
		return p_header;
	}
	
	@Override
	public Map<String, Object> getHttpHeader() throws Exception {
		Map<String, Object> header = super.getHttpHeader();
		Map<String, Object> addHttpHeader = msgConfig.getAddHttpHeader();
		if(addHttpHeader != null && !addHttpHeader.isEmpty()){
			if(header == null){
				header = new HashMap<String, Object>();
			}
			// Extra headers are merged over the base headers, so on a duplicate name the config's
			// value wins.
			header.putAll(addHttpHeader);
		}
		return header;
	}
	
	@Override
	protected Map<String, Object> createBody() throws Exception {
		return msgConfig == null ? null : msgConfig.getRequestBody();
	}
	
	public Class<?> getResponseClassData(){
		return msgConfig == null ? null : msgConfig.responseClassData();
	}
	
	@Override
	public GatewayResponse processTarget(GatewayResponse response) {

		return response;
	}

}
