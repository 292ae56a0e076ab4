/*
 * Tracks which of two sibling folders, web01 or web02, holds the live web content. The name is
 * kept in SharedPreferences and cached in a static field. getWebPath reads the stored value once
 * per process, defaulting to web01, and serves the cache afterwards. switchWebPath renames the
 * given folder to the other slot's name, then updates the cache and the stored value. setWebPath
 * changes only the cache, so the new value is lost when the process restarts.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.bizbox.next.common.NextSLoger;

import java.io.File;

/**
 * <b>웹 정보 모델 클래스</b>
 * <p>
 * 웹 경로 지정.
 * </p>
 */
public class WebPath {

	private static final String TAG = "WebPath";
	
	public static final String WEB_PATH_01 = "web01";
	
	public static final String WEB_PATH_02 = "web02";
	
	private static final String WEB_PATH_NAME = "WebPath";
	
	/**
	 * Null until the first getWebPath or setWebPath call; after that it is the value every
	 * path-building caller uses.
	 */
	private static String WEB_PATH;

	public static String readFromSharedPreferences(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(WEB_PATH_NAME, Context.MODE_PRIVATE);
		String webPath = sharedPreferences.getString(WEB_PATH_NAME, WEB_PATH_01);
		return webPath;
	}
	
	public static void writeToSharedPreferences(Context context, String webPath) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(WEB_PATH_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(WEB_PATH_NAME, webPath);
		// commit writes synchronously, so the new path is stored before the method returns.
		editor.commit();
	}
	
	public static final String getWebPath(Context context) {
		if (WEB_PATH == null) {
			WEB_PATH = readFromSharedPreferences(context);
		}
		return WEB_PATH;
	}
	
	public static final void setWebPath(String webPath) {
		WEB_PATH = webPath;
	}
	
	public static final void switchWebPath(Context context, String rootPath, String webPath) {
		// Any value other than web01, including null, switches to web01. For example, web01
		// becomes web02.
		String targetWebPath = WEB_PATH_01.equals(webPath) ? WEB_PATH_02 : WEB_PATH_01;
		WEB_PATH = targetWebPath;
		// rootPath is joined directly to the folder name, so it must end with a separator.
		File src = new File(rootPath + webPath);
		File dest = new File(rootPath + targetWebPath);
		boolean result = src.renameTo(dest);
		// The rename result is only logged. The cache was already changed and the stored value is
		// updated in either case.
		NextSLoger.LOGi(TAG, src.getAbsolutePath() + " renmaeTo " + dest.getAbsolutePath() + " - " + result);
		writeToSharedPreferences(context, targetWebPath);
	}
}
