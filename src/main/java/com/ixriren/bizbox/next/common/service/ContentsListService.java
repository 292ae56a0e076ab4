/*
 * Builds the gateway request for protocol P338, which asks the server for the content list. The
 * constructor copies login data from NextSContext, and the body always carries contentSynctime "0"
 * plus moduleType when setModuleType was called before createRequest. process and processTarget do
 * nothing with responses.
 */
package com.ixriren.bizbox.next.common.service;

import android.app.Activity;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.constant.HybridConstant;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayRequestType;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.model.common.RequestHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * loginAppType 필요 
 */
public class ContentsListService extends AbstractDataService {
	
	private static final String TAG = "ContentsListService";
	
	public static final String PROTOCOL_CONTENTS_LIST = "P338";
	private LoginAppType loginAppType;
	private Activity activity;
	private String mobileId;
	private String loginId;
	private HybridConstant.HybridContentsType moduleType = null;
	
	public ContentsListService(Activity activity, NextSContext nextSContext) throws Exception {
		// With a null context init is skipped and every field stays null.
		if (nextSContext == null) return;
		
		init(activity, nextSContext);
		this.activity = activity;
		this.loginAppType = nextSContext.getLoginAppType();
		this.mobileId = nextSContext.getMobileId();
		this.loginId = nextSContext.getLoginId();
	}

	@Override
	public void process(GatewayResponse gatewayResponse) {
	}

	@Override
	public GatewayResponse processTarget(GatewayResponse gatewayResponse) {
		return null;
	}

	@Override
	public String getPid() {
		return PROTOCOL_CONTENTS_LIST;
	}
	
	@Override
	public GatewayRequest createRequest(Map<String, Object> param) {
		GatewayRequest gatewayRequest = new GatewayRequest(loginAppType, GatewayRequestType.GET_NORAML_DATA, 
				GatewayRequest.HTTP_CONNECTION_TYPE.POST, param);
		
		RequestHeader header = new RequestHeader();
		header.setMobileId(mobileId);
		header.setLoginId(loginId);
		
		header.setpId(PROTOCOL_CONTENTS_LIST);
		header.setOsType("02");
		// App type is "51" when the alpha package is installed or the login type is PEOPLE_POWER,
		// and "52" in every other case.
		if (!NextSApplication.isAlphaPackageInstalledChk(activity)) {
			header.setAppType(loginAppType == LoginAppType.PEOPLE_POWER ? 
					"51"
					: "52");
		} else {	// 알파폰 이면...
			header.setAppType("51");
		}
		
		gatewayRequest.setHeader(getHeader(header));
		gatewayRequest.setBody(createBody());
		return gatewayRequest;
	}
	
	public void setModuleType(HybridConstant.HybridContentsType moduleType) {
		this.moduleType = moduleType;
	}

	@Override
	protected Map<String, Object> createBody() {
		Map<String, Object> body = new HashMap<String, Object>();
		// contentSynctime "0" : 항상 전체 다운로드
		body.put("contentSynctime", "0");
		// moduleType is sent only when setModuleType set a non-null value; otherwise the key is
		// left out.
		if(moduleType != null) {
			body.put("moduleType", moduleType.getValue());
		}
		
		return body;
	}

}
