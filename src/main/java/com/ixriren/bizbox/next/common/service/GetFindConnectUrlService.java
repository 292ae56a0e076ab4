/*
 * Returns the server URL held by the login info given at construction, and extracts the result
 * value from a gateway response, which getFindUrl returns as the URL.
 */
package com.ixriren.bizbox.next.common.service;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;

import java.util.Objects;

public class GetFindConnectUrlService {

	private static final String TAG = "GetFindConnectUrlService";

	private LoginInfo loginInfo;
	@SuppressWarnings("unused")
	private Context context;

	public GetFindConnectUrlService(Context context, LoginInfo loginInfo) {
		this.context = context;
		this.loginInfo = loginInfo;

		// A null loginInfo throws NullPointerException here, so createURLString can rely on it
		// being set.
		Objects.requireNonNull(loginInfo, "loginInfo is null~!!");
	}

	public String createURLString() {
		Objects.requireNonNull(loginInfo, "loginInfo is null~!!");
		return loginInfo.getServerUrl();
	}

	public String getFindUrl(GatewayResponse response) {

		// A null response gives null instead of throwing, so callers must handle a null URL.
		if(Objects.isNull(response)) {
			return null;
		}

		return response.getResultValue();
	}
}
