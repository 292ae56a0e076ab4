/*
 * Reads device and environment facts through Android services: free storage, a derived device ID,
 * the Wi-Fi MAC address, the phone number and operator name, the app's version, screen and
 * system-bar sizes, and navigation-key and desktop-mode flags. The screen methods use
 * WindowMetrics on API 30 (R) and later and the older Display size calls below that. Many methods
 * catch failures and return a default such as 0, false or null. The Wi-Fi lookup may switch Wi-Fi
 * on briefly and then restore it.
 */
package com.ixriren.bizbox.next.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Size;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.ixriren.bizbox.next.common.NextSLoger;

import java.io.File;
import java.util.UUID;

public class SystemUtils {
	// 로그 태그
	private final static String TAG = "SystemUtils";

	/**
	 * Free bytes on the file system that holds the app's files directory, computed as available
	 * blocks times block size. For example, 1000 blocks of 4096 bytes give 4,096,000. The product
	 * is a long because availableBlocks is a long.
	 */
	public static long getAvailableFilesMemorySize(Context ctx){
		long size;
		File dir = ctx.getFilesDir();
		StatFs stat = new StatFs(dir.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		size = availableBlocks * blockSize;
		return size;
	}

	public static long getAvailablePathMemorySize(String path){
		return getAvailablePathMemorySize(new File(path));
	}

	/**
	 * Same block-times-size calculation as getAvailableFilesMemorySize, for any directory. The
	 * String overload wraps the path in a File first.
	 */
	public static long getAvailablePathMemorySize(File dir){
		long size;
		StatFs stat = new StatFs(dir.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		size = availableBlocks * blockSize;
		return size;
	}

	/**
	 * Same calculation, for the system data directory.
	 */
	public static long getAvailableDataMemorySize(){
		long size;
		File deviceRoot = Environment.getDataDirectory();
		StatFs stat = new StatFs(deviceRoot.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		size = availableBlocks * blockSize;
		return size;
	}

	/**
	 * ANDROID_ID 기반 기기 고유 ID 생성.
	 * @param ctx
	 * @return
	 */
	public static String getUniqueDeviceID(Context ctx){
		final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		final String androidId;
		// Prefixing "" turns a null ANDROID_ID into the text "null" instead of throwing. Its
		// hashCode then forms the high bits of the UUID, with the low bits zero, so one ANDROID_ID
		// always maps to the same result.
		androidId = "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid;
		deviceUuid = new UUID(androidId.hashCode(), 0L);
		return deviceUuid.toString();
	}

	private static String getWifiMacAddress(WifiManager wm) {
		WifiInfo wi = wm.getConnectionInfo();
		return (wi==null) ? null : wi.getMacAddress();
	}

	/**
	 * If no address is found and Wi-Fi is off, Wi-Fi is switched on and polled every 100 ms up to
	 * 50 times (about 5 seconds). The address is then read again and Wi-Fi is switched back off,
	 * so a call can block that long. Any exception is logged, and the address found so far,
	 * possibly null, is returned.
	 */
	public static String getWifiMacAddress(Context ctx) {
		String address = null;
		try {
			WifiManager wm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);

			address = getWifiMacAddress(wm);
			if (address == null) {
				boolean isWifiEnabled = wm.isWifiEnabled();
				if (!isWifiEnabled) {
					wm.setWifiEnabled(true);
					for(int i=0;i<50;++i) { // < 5sec
						if (wm.isWifiEnabled()) break;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {}
					}
					NextSLoger.LOGd(TAG, "setWifiEnabled - on");
				}

				address = getWifiMacAddress(wm);

				// 원래 꺼져 있었다면 다시 끈다.
				if(!isWifiEnabled){
					wm.setWifiEnabled(false);
					NextSLoger.LOGd(TAG, "setWifiEnabled - off");
				}
			}

			if (address != null && address.endsWith("\n")) {
				// 끝의 개행 제거
				address = address.substring(0,address.length()-1);
			}
			NextSLoger.LOGd(TAG, "macAddress= "+address);
		} catch (Exception e) {
			NextSLoger.LOGe(TAG, "getMacAddress failed", e);
		}

		return address;
	}

	/**
	 * 전화번호
	 * @param ctx
	 * @return
	 */
	public static String getPhoneNumber(Context ctx){
		String phoneNumber;
		final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);      // TelephonyManager를 대상으로 처리.
		// A null line number is replaced with "", so the caller gets an empty string when the
		// number is unknown.
		phoneNumber = tm.getLine1Number();
		if (phoneNumber == null) {
			phoneNumber = "";
		}
		return phoneNumber;
	}

	/**
	 * 네트워크 사업자명
	 * @param ctx
	 * @return
	 */
	public static String getNetworkType(Context ctx){
		final TelephonyManager mgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);      // TelephonyManager를 대상으로 처리.
		// Returns the operator name reported by TelephonyManager.
		return mgr.getNetworkOperatorName();
	}

	public static int getPackageVersionCode(Context ctx) {
		int version = 0;
		try {
			String pkgName = ctx.getPackageName();
			// Returns 0 when the package lookup fails.
			version = ctx.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getPackageVersionName(Context ctx) {
		String version = null;
		try {
			String pkgName = ctx.getPackageName();
			// Returns null when the package lookup fails.
			version = ctx.getPackageManager().getPackageInfo(pkgName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 입력 환경에 따라 디스플레이 픽셀값을 디피아이값으로 얻기.. [Dip알아보기 참조]
	 * @param a
	 * @param pixel
	 * @return
	 */
	public static int getPixelToDpi(Activity a , int pixel) {
		Resources r = a.getResources();
		// Treats the input as a dp value and returns pixels, truncated toward zero. At density
		// 1.5, an input of 15 gives 22 (22.5 truncated).
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixel, r.getDisplayMetrics());
	}

	/**
	 * 화면 넓이값 추출.
	 * @param wm
	 * @return
	 */
	public static int getScreenWidth(WindowManager wm) {
		int screenW = 0;
		if (wm == null) {
			return screenW;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
			WindowInsets windowInsets = windowMetrics.getWindowInsets();
			// Insets are taken ignoring visibility, so a hidden navigation bar still reduces the
			// result. For example, bounds of 1080x2400 with a top inset of 80 and a bottom inset
			// of 130 give a width of 1080 and a height of 2190.
			Insets insets = windowInsets.getInsetsIgnoringVisibility(
					WindowInsets.Type.navigationBars()
							| WindowInsets.Type.displayCutout());
			int insetsWidth = insets.right + insets.left;
			int insetsHeight = insets.top + insets.bottom;

			// Legacy size that Display#getSize reports
			Rect bounds = windowMetrics.getBounds();
			Size legacySize = new Size(bounds.width() - insetsWidth,
					bounds.height() - insetsHeight);
			screenW = legacySize.getWidth();
		} else {
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenW = size.x;
		}

		return screenW;
	}

	/**
	 * 화면 높이값 추출.
	 * @param wm
	 * @return
	 */
	public static int getScreenHeight(WindowManager wm) {
		int screenH = 0;
		if (wm == null) {
			return screenH;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
			WindowInsets windowInsets = windowMetrics.getWindowInsets();
			// Same inset subtraction as getScreenWidth, keeping the height instead.
			Insets insets = windowInsets.getInsetsIgnoringVisibility(
					WindowInsets.Type.navigationBars()
							| WindowInsets.Type.displayCutout());
			int insetsWidth = insets.right + insets.left;
			int insetsHeight = insets.top + insets.bottom;

			// Legacy size that Display#getSize reports
			Rect bounds = windowMetrics.getBounds();
			Size legacySize = new Size(bounds.width() - insetsWidth,
					bounds.height() - insetsHeight);
			screenH = legacySize.getHeight();
		} else {
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenH = size.y;
		}

		return screenH;
	}

	/**
	 * 화면 넓이값 추출.
	 * @param wm
	 * @return
	 */
	public static int getScreenRealWidth(WindowManager wm) {
		int screenW = 0;
		if (wm == null) {
			return screenW;
		}

		// Real width: the full window bounds on API 30 and later, or Display.getRealSize below
		// that, with no insets removed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
			screenW = windowMetrics.getBounds().width();
		} else {
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getRealSize(size);
			screenW = size.x;
		}

		return screenW;
	}

	/**
	 * 화면 높이값 추출.
	 * @param wm
	 * @return
	 */
	public static int getScreenRealHeight(WindowManager wm) {
		int screenH = 0;
		if (wm == null) {
			return screenH;
		}

		// Real height, by the same rules as getScreenRealWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
			screenH = windowMetrics.getBounds().height();
		} else {
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getRealSize(size);
			screenH = size.y;
		}

		return screenH;
	}

	public static int getNavigationBarHeight(Context context) {
		int result = 0;
		if(context != null) {
			// Reads the platform dimension resource. The result stays 0 when context is null or
			// the resource is missing.
			int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}

	public static boolean hasNavigationMenu(Context context) {
		if (context == null) {
			return false;
		}

		boolean hasMenu = true;
		boolean hasBackKey = true;
		boolean checkMenu2 = false;

		try{
			if(context != null && context.getResources() != null) {
				hasMenu = ViewConfiguration.get(context).hasPermanentMenuKey();
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		try{
			hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		} catch (Exception e){
			e.printStackTrace();
		}

		int id = -1;
		try	{
			if(context != null) {
				Resources res = context.getResources();
				id = res.getIdentifier("config_showNavigationBar", "bool", "android");
				checkMenu2 = res.getBoolean(id);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		// When config_showNavigationBar is missing, getIdentifier returns 0, so id is 0 and
		// getBoolean(0) throws and is caught. The fallback then applies: a bar is assumed only
		// when the device has neither a permanent menu key nor a back key.
		boolean hasNavigationMenu = id > 0 ? checkMenu2 : !hasMenu && !hasBackKey;

		return hasNavigationMenu;
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Unlike getNavigationBarHeight, a null context is not checked here.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static boolean checkDeXEnabled(Context context) {
		boolean enabled = false;
		Configuration config = context.getResources().getConfiguration();
		try {
			// Reads two int fields by reflection, one static on the class and one from this
			// configuration, and reports true when they are equal. A missing or inaccessible field
			// is swallowed and leaves the result false.
			Class<?> configClass = config.getClass();
			if (configClass.getField("SEM_DESKTOP_MODE_ENABLED").getInt(configClass)
					== configClass.getField("semDesktopModeEnabled").getInt(config)) {
				enabled = true;
			}
		} catch(NoSuchFieldException e) {
		} catch(IllegalAccessException e) {
		} catch(IllegalArgumentException e) {
		}

		return enabled;
	}

	public static Display getDisplay(Context context) {
		if (context != null) {
			// Uses context.getDisplay on API 30 and later, otherwise the default display from
			// WindowManager. A null context returns null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				return context.getDisplay();
			} else {
				return ((WindowManager) context.getSystemService(Activity.WINDOW_SERVICE))
						.getDefaultDisplay();
			}
		}
		return null;
	}
}
