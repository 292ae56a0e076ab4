/*
 * Extends WebViewClient so each of the three error callbacks logs one line with its code (and URL
 * where there is one) after running the default behavior. Request interception reads the login
 * type from the application's NextSContext on every call, and other login types fall straight
 * through to the default handler. For the allowed types, a gateway-site URL with no cookies gets
 * three cookies seeded. Then the asset loader set through setWebViewAssetLoader may answer the
 * request. Cookies are persisted each time a page finishes loading.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.net.InternetDomainName;

/**
 * Logs load errors. For BIZBOX_ALPHA and PEOPLE_POWER logins only, it also seeds the auth cookies
 * on the gateway's site and serves requests through the optional asset loader.
 */
public class WebViewCookieClient extends WebViewClient {
	private static final String TAG = "WebViewCookieClient";

	private WebViewAssetLoader webViewAssetLoader = null;

	public void setWebViewAssetLoader(WebViewAssetLoader webViewAssetLoader) {
		this.webViewAssetLoader = webViewAssetLoader;
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		String urlStr = null;
		if (request != null && request.getUrl() != null) {
			urlStr = request.getUrl() + "";
		}
		// This stays 0 below Android M; -1 stands for a null error object.
		int errorCode = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			errorCode = error == null ? -1 : error.getErrorCode();
		}
		NextSLoger.LOGe(TAG, "onReceivedError errorCode=" + errorCode + " url=" + urlStr);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
		int primaryError = error == null ? -1 : error.getPrimaryError();
		NextSLoger.LOGe(TAG, "onReceivedSslError primaryError=" + primaryError);
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);
		int statusCode = errorResponse == null ? -1 : errorResponse.getStatusCode();
		String urlStr = null;
		if (request != null && request.getUrl() != null) {
			urlStr = request.getUrl() + "";
		}
		NextSLoger.LOGe(TAG, "onReceivedHttpError errorCode=" + statusCode + " url=" + urlStr);
	}

	@Override
	public synchronized WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		if (view == null || view.getContext() == null) {
			return null;
		}
		NextSApplication application = (NextSApplication) view.getContext().getApplicationContext();
		NextSContext nextSContext = application == null ? null : application.getNextSContext();
		LoginAppType appType = nextSContext == null ? null : nextSContext.getLoginAppType();
		if (appType != LoginAppType.BIZBOX_ALPHA && appType != LoginAppType.PEOPLE_POWER) {
			return super.shouldInterceptRequest(view, request);
		}

		String urlStr = "";
		if (request.getUrl() != null) {
			urlStr = request.getUrl() + "";
		}

		// 쿠키 설정: only on the gateway's site, the registrable domain that NextSWebView also serves the page under.
		if (CookieManager.getInstance().getCookie(urlStr) == null && nextSContext != null && isGatewaySite(request.getUrl(), nextSContext.getGwServerUrl())) {
			CookieManager.getInstance().setCookie(urlStr, "BIZCUBE_AT=" + nextSContext.getToken());
			CookieManager.getInstance().setCookie(urlStr, "BIZCUBE_HK=" + nextSContext.getHashKey());
			CookieManager.getInstance().setCookie(urlStr, "BIZCUBE_TYPE=MOBILE_AND");
		}
		WebResourceResponse response = null;
		try {
			if (webViewAssetLoader != null) {
				NextSLoger.LOGd(TAG, "request.getUrl : " + request.getUrl());
				// A loader exception counts the same as no match: both fall back to the default
				// handler.
				response = webViewAssetLoader.shouldInterceptRequest(request.getUrl());
			}
		} catch (Exception e) {
			response = null;
		}
		return response == null ? super.shouldInterceptRequest(view, request) : response;
	}

	private static boolean isGatewaySite(Uri url, String gwServerUrl) {
		String host = url == null ? null : url.getHost();
		String site = gwServerUrl == null ? null : Uri.parse(gwServerUrl).getHost();
		if (host == null || site == null) {
			return false;
		}
		// An IP address or a host under no public suffix is a site of its own.
		try {
			site = InternetDomainName.from(site).topPrivateDomain().toString();
		} catch (IllegalArgumentException | IllegalStateException e) {
		}
		return host.equalsIgnoreCase(site) || host.toLowerCase().endsWith("." + site.toLowerCase());
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// Before Lollipop, cookies are persisted through CookieSyncManager; newer versions flush
		// CookieManager instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().sync();
		} else {
			CookieManager.getInstance().flush();
		}
	}
}
