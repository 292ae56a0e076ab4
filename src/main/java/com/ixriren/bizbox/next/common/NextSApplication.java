/*
 * Holds process-wide state for the app: per-instance fields for a NextSContext, a protocol Bundle
 * and a cache-clear flag, plus static switches that other classes read directly. The static
 * switches are the log-write flag, the Chinese-build flag, the inner broadcast permission string
 * and the login app type. NextSLoger checks isLogWrite before each log call, so setLogWrite
 * silences the base loggers process-wide. Static helpers detect a tablet from a string resource,
 * check whether the package in BIZBOXALPHA_PHONE_PACKAGENAME is installed, map a Locale to a short
 * language code, and size an activity window in popup style. The popup size depends on that
 * install check.
 */
package com.ixriren.bizbox.next.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.SystemUtils;

import java.util.Locale;

public class NextSApplication extends Application {
	
    /**
     * Set to null in onCreate and stays null until setNextSContext is called, so getNextSContext
     * can return null.
     */
    private NextSContext nextSContext;
    private Bundle protocolBundle;
    private boolean cacheClear = false;
	public final static String BIZBOXALPHA_PHONE_PACKAGENAME = "com.ixriren.bizbox.next.phone";
	
	/**
	 * Mutable public static that starts as BIZBOX_ALPHA; any class can reassign it for the whole
	 * process.
	 */
	public static LoginAppType LOGIN_APP_TYPE = LoginAppType.BIZBOX_ALPHA;
	
	/**
	 * Scale applied to the shorter display side in setDisplayWidthSizePopupStyle, for example 1080
	 * * 0.9 gives 972.
	 */
	public static final float ORGANIZATION_RATIO = 0.9F;
	
	public static final String LANG_KR = "kr";
	public static final String LANG_EN = "en";
	public static final String LANG_JP = "jp";
	public static final String LANG_CN = "cn";
	
	/**
	 * '''화이트 라벨링 !!!!''' 내부 Broadcast 에 사용하는 Permission Key
	 * 
	 */
	public  static String BROARDCAST_INNER_PERMISSION = "";
	
	/**
	 * An instance method that writes a static field, so the new value is seen by every reader in
	 * the process.
	 */
	public void set_BROARDCAST_INNER_PERMISSION(String broadcast_permission_text) {
		BROARDCAST_INNER_PERMISSION = broadcast_permission_text;
	}
	
	/**
	 * '''화이트 라벨링 !!!!''' 중국용 빌드 여부
	 * <p> true == 중국용
	 * <p> false == 한국용
	 * 
	 */
	private static boolean BUILD_CHINESE = false;
	
	public static void set_BUILD_CHINESE(boolean build_chinese) {
		// '''화이트 라벨링 !!!!''' 중국용 빌드 여부
		BUILD_CHINESE = build_chinese;
	}
	public static boolean is_BUILD_CHINESE() {
		return BUILD_CHINESE;
	}

	public static final String DEVICE_TABLET_STANDARD_DP = "SW_600DP";
	/**
	 * Defaults to true; the base LOGd, LOGi, LOGw and LOGe in NextSLoger write nothing while it is
	 * false.
	 */
	private static boolean LOG_WRITE = true;
	public static boolean isLogWrite() {
		return LOG_WRITE;
	}

	public void setLogWrite(boolean isLogWrite) {
		LOG_WRITE = isLogWrite;
	}
	
	public boolean isCacheClear() {
		return cacheClear;
	}

	public void setCacheClear(boolean isCacheClear) {
		this.cacheClear = isCacheClear;
	}

	public NextSContext getNextSContext() {
		return this.nextSContext;
	}

	public void setNextSContext(NextSContext nextSContext) {
		this.nextSContext = nextSContext;
	} // setNextSContext(NextSContext)

	public void setProtocalBundle(Bundle protocalBundle) {
		this.protocolBundle = protocalBundle;
	} // setProtocalBundle(Bundle)

	public Bundle getProtocolBundle() {
		return this.protocolBundle;
	}

	public boolean isHybrid() {
		return true;
	}

	public boolean usePush() {
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Starts the process with no context; callers must set one before reading it.
		nextSContext = null;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static boolean isTabDevice(Context context) {
		boolean isTabDevice = false;
		// Only an exact match with DEVICE_TABLET_STANDARD_DP counts as a tablet; any other value
		// means a phone.
		String screenInchStr = context.getString(R.string.device_kind);
		if (DEVICE_TABLET_STANDARD_DP.equals(screenInchStr)) {
			isTabDevice = true;
		} // if
		return isTabDevice;
	}
	
	
	/*****************************************************************
	 * 
	 * @name 	: NextSApplication.java
	 * @desc 	: 알파 패키지 설치됐는지 여부 확인
	 * @return 	: boolean
	 * 
	 ***************************************************************/
	public static boolean isAlphaPackageInstalledChk(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean isInstalled = false;
		String packageName = NextSApplication.BIZBOXALPHA_PHONE_PACKAGENAME;
		try {
			// The returned info is ignored; the result is decided only by whether
			// NameNotFoundException is thrown.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}
	
	
	/*****************************************************************
	 * 
	 * @name 	: NextSApplication.java
	 * @desc 	: LANG 코드 리턴
	 * @return 	: String
	 * 
	 ***************************************************************/
	public static String getLangCode(Locale locale) {
		// Korean is the fallback: a null locale or an unmatched language returns "kr". For example
		// "ja" gives "jp", "zh" gives "cn" and "fr" gives "kr".
		String langCode = LANG_KR;

		if (locale == null) {
			return langCode;
		} // if
		if (false == locale.getLanguage().equals("ko")) {
			if (locale.getLanguage().equals("en")) {
				langCode = LANG_EN;
			} else if (locale.getLanguage().equals("ja")) {
				langCode = LANG_JP;
			} else if (locale.getLanguage().equals("zh")) {
				langCode = LANG_CN;
			}
		}
		return langCode;
	}
	
	
	/*****************************************************************
	 * 
	 * @name 	: NextSApplication.java
	 * @desc 	: 팝업창 전용 넓이 및 높이 세팅
	 * @return 	: void
	 * 
	 ***************************************************************/
	public static void setDisplayWidthSizePopupStyle(Activity activity) {
		if (null == activity) {
			return;
		}
		
		int calWith = 0;
		int calHeight = 0;
		
		WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
    	int displayWidth = SystemUtils.getScreenWidth(windowManager);
		int displayHeight = SystemUtils.getScreenHeight(windowManager);
			
		// The shorter side is the basis for the square popup size used in the else branch.
		int min = Math.min(displayWidth, displayHeight);
		
		// When the package is installed, both branches assign the full display width and height,
		// so the window covers the whole screen in either orientation. Otherwise it becomes a
		// square: 1080x1920 gives min 1080, so the window is 972x972.
		if (NextSApplication.isAlphaPackageInstalledChk(activity)) {
	    	if (min == displayWidth) { // 가로일때 길이
	    		calWith = displayWidth;
	    		calHeight = displayHeight;
	    	}
	    	
	    	if (min == displayHeight) { // 세로일때 길이
	    		calWith = displayWidth;
	    		calHeight = displayHeight;
	    	}
		} else {
			calWith = (int) (min * ORGANIZATION_RATIO);
			calHeight = (int) (min * ORGANIZATION_RATIO);
		}
		
		// Writes straight into the LayoutParams object returned by getAttributes, with no separate
		// call to apply it.
		activity.getWindow().getAttributes().width = calWith;
		activity.getWindow().getAttributes().height = calHeight;
		
	}
	
}
