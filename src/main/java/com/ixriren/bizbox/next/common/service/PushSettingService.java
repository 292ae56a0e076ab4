/*
 * Sends the push registration setting for the current session. init stores the context and
 * NextSContext, and createBody then reports the push enable flag, the device id and the
 * registration id under protocol P016.
 */
package com.ixriren.bizbox.next.common.service;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.HashMap;
import java.util.Map;

public class PushSettingService extends AbstractDataService {
	private static final String PROTOCOL_ID = "P016";
	
	private boolean isChinaBuild = false;
	
	public PushSettingService(Context context, NextSContext nextSContext) throws Exception  {
		init(context, nextSContext);
	}
	
	@Override
	public void process(GatewayResponse response) {
		// nothing
	}
	
	@Override
	public GatewayResponse processTarget(GatewayResponse response) {
		return null;
	}
	
	@Override
	protected Map<String, Object> createBody() {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("pushEnable", nextSContext.getPushRegIdNormalYn());
		body.put("deviceId", nextSContext.getDeviceId());
		
		// When isChinaBuild is true, the Baidu registration id is sent with host type BAIDU;
		// otherwise the standard id is sent with an empty host type.
		if (isChinaBuild) {
			body.put("pushRegId", DeviceInfo.getChinaBaiduRegistrationId(context));
			body.put("pushHostType", "BAIDU");
		} else {
			body.put("pushRegId", DeviceInfo.getRegistrationId(context));
			body.put("pushHostType", "");	
		}
		
		return body;
	}

	@Override
	public String getPid() {
		return PROTOCOL_ID;
	}

}
