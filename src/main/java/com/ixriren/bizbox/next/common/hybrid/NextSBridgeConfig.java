/*
 * Mutable holder for what the bridge needs: the hosting Activity and WebView, the Activity classes
 * to start for login, home, web view, settings and scanning, the progress dialog settings and the
 * NextSContext. Setters store values with no checks, and getters return exactly what was set,
 * including null. Only the two context-related getters add behaviour: each writes an error log
 * when its value is missing but still returns null rather than throwing. Callers must therefore
 * set the context before relying on it, or check the returned values for null.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.app.Activity;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.helper.view.BarProgressDialogConfig;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

public class NextSBridgeConfig {

	/** NextSContext. */
	private NextSContext nextSContext;

	/** LoginActivity 클래스. */
	private Class<?> loginActivityClass;

	/** HomeActivity 클래스. */
	private Class<?> homeActivityClass;

	/** WebViewActivity 클래스. */
	private Class<?> webViewActivityClass;

	/** SettingActivity 클래스. */
	private Class<?> settingActivityClass;

	/** ScanActivity 클래스. */
	private Class<?> scanActivityClass;

	private Activity activity;

	private WebView webView;

	private BarProgressDialogConfig barProgressDialogConfig;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public Class<?> getLoginActivityClass() {
		return loginActivityClass;
	}

	public void setLoginActivityClass(Class<?> loginActivityClass) {
		this.loginActivityClass = loginActivityClass;
	}

	public Class<?> getHomeActivityClass() {
		return homeActivityClass;
	}

	public void setHomeActivityClass(Class<?> homeActivityClass) {
		this.homeActivityClass = homeActivityClass;
	}

	public Class<?> getWebViewActivityClass() {
		return webViewActivityClass;
	}

	public void setWebViewActivityClass(Class<?> webViewActivityClass) {
		this.webViewActivityClass = webViewActivityClass;
	}

	public Class<?> getSettingActivityClass() {
		return settingActivityClass;
	}

	public void setSettingActivityClass(Class<?> settingActivityClass) {
		this.settingActivityClass = settingActivityClass;
	}

	public Class<?> getScanActivityClass() {
		return scanActivityClass;
	}

	public void setScanActivityClass(Class<?> scanActivityClass) {
		this.scanActivityClass = scanActivityClass;
	}

	public BarProgressDialogConfig getBarProgressDialogConfig() {
		return barProgressDialogConfig;
	}

	public void setBarProgressDialogConfig(BarProgressDialogConfig barProgressDialogConfig) {
		this.barProgressDialogConfig = barProgressDialogConfig;
	}

	/**
	 * A missing context is only logged; the null still goes back to the caller.
	 */
	public NextSContext getNextSContext() {
		if (this.nextSContext == null) {
			NextSLoger.LOGe("NextSBridgeConfig", "this.nextSContext : " + this.nextSContext);
		}
		return nextSContext;
	}

	public void setNextSContext(NextSContext nextSContext) {
		this.nextSContext = nextSContext;
	}
	
	/**
	 * Returns null both when there is no context and when the context has no login app type.
	 * Either case writes the same error log, which names the context value so the two can be told
	 * apart.
	 */
	public LoginAppType getLoginAppType() {
		LoginAppType loginAppType = this.nextSContext == null ? null : this.nextSContext.getLoginAppType();
		if (loginAppType == null) {
			NextSLoger.LOGe("NextSBridgeConfig", "this.nextSContext : " + this.nextSContext);
		}
		return loginAppType;
	}
}
