/*
 * Returns the connection URL given to the constructor unchanged from createURLString; the login
 * info and context are stored but not read here.
 */
package com.ixriren.bizbox.next.common.service;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.LoginInfo;

import java.util.Objects;

public class GetAuthTokenService {

	private static final String TAG = "GetAuthTokenService";

	private LoginInfo loginInfo;
	@SuppressWarnings("unused")
	private Context context;
	private String connectUrl;

	public GetAuthTokenService(Context context, LoginInfo loginInfo, String connectUrl) {
		this.context = context;
		this.loginInfo = loginInfo;
		this.connectUrl = connectUrl;

		// Runs after the fields are assigned, so a null loginInfo throws NullPointerException and
		// no instance is returned.
		Objects.requireNonNull(loginInfo, "loginInfo is null~!!");
	}

	public String createURLString() {
		return connectUrl;
	}
}
