/*
 * Holds protocol codes sent to or compared with the server (OS type, push flags, app type, login
 * results) and a cookie helper that pairs the WebView CookieManager with a static fallback. After
 * a response, setDefaultCookie(URLConnection) reads Set-Cookie, stores it in CookieManager for
 * that URL and remembers it in DEFAULT_COOKIE. Before a request, applyRequestURLConnectionCookie
 * looks up the URL's cookie through getDefaultCookie, falls back to DEFAULT_COOKIE, and sets the
 * Cookie header. The overloads narrow from URLConnection to URL to String, and clear wipes both
 * stores.
 */
package com.ixriren.bizbox.next.common.constant;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.net.URL;
import java.net.URLConnection;

public class CommonConstant {
	
	/**
	 * <p>
	 * OS Type 값
	 * </p>
	 * 
	 */
	public final static String OS_TYPE = "02"; // 안드로이드
	
	
	/**
	 * <p>
	 * App Push 사용여부
	 * </p>
	 * 
	 */
	public final static String PUSH_VALIDATION="Y"; //유효
	public final static String PUSH_INVALIDATION="N"; //비유효
	
	/**
	 * <p>
	 * App 타입
	 * </p>
	 * 
	 */
	public final static String APP_TYPE="51"; //Store Type(51: 스마트폰 앱 51)
	public final static String APP_TAB_TYPE="52"; //Store Type(52: 테블릿 앱)
	
	
	/**
	 * <p>
	 * Push Flag
	 * </p>
	 * 
	 */
	public final static String PUSH_ENABLE = "1"; //PUSH 사용 Flag
	public final static String PUSH_DISABLE = "0"; //PUSH 미사용 Flag
	
	
	/**
	 * <p>
	 * LOGIN Result Code
	 * </p>
	 * 
	 */
	public final static String LOGIN000_RESULT_CODE="LOGIN000"; // Login 성공
	public final static String LOGIN002_RESULT_CODE="LOGIN002"; // 퇴사자
	public final static String LOGIN003_RESULT_CODE="LOGIN003";
	
	
	
	// --------------------------------------------------------------------------------------------
	// 도메인 쿠키 저장을 위한.
	// --------------------------------------------------------------------------------------------
	private static String DEFAULT_COOKIE = null;

	public static void applyRequestURLConnectionCookie(URLConnection conn) {
		if (null == conn) {
			return;
		} // if

		String agent = getDefaultCookie(conn);
		// The header is set only for a non-empty cookie. setRequestProperty must run before the
		// connection opens, or URLConnection throws IllegalStateException.
		if (null != agent && agent.length() > 0) {
			conn.setRequestProperty("Cookie", agent);
		}
	}

	public static boolean setDefaultCookie(URLConnection conn) {
		if (null == conn) {
			return false;
		} // if

		String cookie = conn.getHeaderField("Set-Cookie");

		return setDefaultCookie(null == conn ? null : conn.getURL(), cookie);
	}

	public static boolean setDefaultCookie(URL url, String cookie) {
		return setDefaultCookie(null != url ? url.toString() : null, cookie);
	}

	public static boolean setDefaultCookie(String connectUrl, String cookie) {
		if (StringUtils.isNullOrEmpty(connectUrl)) {
			return false;
		}
		if (null == cookie) {
			return false;
		}

		String tempCookie = CookieManager.getInstance().getCookie(connectUrl);
		// A case-insensitive match with the whole stored cookie string returns false and leaves
		// DEFAULT_COOKIE unchanged. The method returns true only after a write.
		if (null != tempCookie && null != cookie && tempCookie.equalsIgnoreCase(cookie)) {
			NextSLoger.LOGd("CommonConstant", "(setDefaultCookie)CookieManager.setCookie is Same~!!");
			return false;
		} // if..else

		CookieManager.getInstance().setCookie(connectUrl, cookie);
		NextSLoger.LOGd("CommonConstant", "(setDefaultCookie)CookieManager.connectUrl : " + connectUrl);
		NextSLoger.LOGd("CommonConstant", "(setDefaultCookie)CookieManager.setCookie done");
		DEFAULT_COOKIE = cookie;
		return true;
	}

	public static String getDefaultCookie(URLConnection conn) {
		return getDefaultCookie(null == conn ? null : conn.getURL());
	}

	public static String getDefaultCookie(URL url) {
		return getDefaultCookie(null == url ? null : url.toString());
	}

	public static String getDefaultCookie(String connectUrl) {
		String cookie = null;
		if (StringUtils.isNotNullString(connectUrl)) {
			cookie = CookieManager.getInstance().getCookie(connectUrl);
			NextSLoger.LOGd("CommonConstant", "(getDefaultCookie)CookieManager.connectUrl : "
					+ connectUrl);
			NextSLoger.LOGd("CommonConstant", "(getDefaultCookie)CookieManager.getCookie exists : " + (null != cookie));
		} // if

		// A null URL or an empty CookieManager result falls back to DEFAULT_COOKIE, which may
		// itself be null.
		return StringUtils.isNullOrEmpty(cookie) ? DEFAULT_COOKIE : cookie;
	}

	/**
	 * 저장된 쿠키를 모두 삭제한다.
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void clear(Context context) {
		DEFAULT_COOKIE = null;

		// On Lollipop and later, removal runs without a completion callback. Earlier versions need
		// CookieSyncManager created before use and a sync to flush the removal.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().removeAllCookies(null);
		} else {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			if (null != cookieManager) {
				cookieManager.removeAllCookie();
			}
			CookieSyncManager.getInstance().sync();
		}
	}

}
