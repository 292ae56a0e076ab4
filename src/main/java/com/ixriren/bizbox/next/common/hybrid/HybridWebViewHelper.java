/*
 * Configures one Activity's WebView for a hybrid app. After a login check, init turns on
 * JavaScript, storage and cookies, exposes the bridge object to page scripts, and installs clients
 * that track page load state, show page alerts and confirms as native dialogs, and cancel link
 * navigation (only tel: links are handed to another activity). Native code reaches the page only
 * through callJavaScript, which posts a function-call string to the WebView's thread. Requests
 * that need a loaded page (fncCallMain and push redirects) are held in fields until onPageFinished
 * runs them. The Activity forwards its intents, results and back presses to the process and on
 * methods, which turn intent extras into script callbacks, local file loads, orientation changes
 * or logout.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.activity.LoginStateHelper;
import com.ixriren.bizbox.next.common.helper.view.AlertHandler;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.helper.view.ConfirmHandler;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSWebView;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.io.File;

/**
 * Hybrid WebView 헬퍼 클래스.
 */
public class HybridWebViewHelper {

	private static final String TAG = "HybridWebViewHelper";

	/** 엑티비티. */
	private Activity activity;

	/** WebView. */
	private WebView m_WebView = null;

	/** OnWebViewPageListener. */
	private OnWebViewPageListener m_onWebViewPageListener;

	/** LoginActivity 클래스. */
	private Class<?> loginActivityClass = null;

	/** 페이지 로드 수행 시 오류 발생 여부. */
	private boolean m_bPageLoadError = false;

	/**
	 * Push data waiting for the next onPageFinished, which passes it to fncRedirect and clears it.
	 * A main-frame load error also clears it, so a failed page never receives it.
	 */
	private String m_strPushData = null;

	/**
	 * Page state: 0 before any load, 1 after onPageStarted, 2 after onPageFinished, 3 after a
	 * main-frame load error. callMainCount runs fncCallMain at once only in state 2 or 3.
	 */
	private int m_nPageStatus = 0;

	/**
	 * Set when fncCallMain is requested. It stays set until a call runs, either at once from
	 * callMainCount or later from onPageFinished.
	 */
	private boolean m_bCallMainCount = false;

	/**
	 * Static, so it is shared by every helper in the process. The database path is set only by the
	 * first init to reach the locked block.
	 */
	private static boolean staticInit;

	/**
	 * The listener may be null; each WebViewClient callback checks for null before forwarding to
	 * it.
	 */
	public HybridWebViewHelper(Activity activity, WebView webView, OnWebViewPageListener onWebViewPageListener) {
		this.activity = activity;
		this.m_WebView = webView;
		this.m_onWebViewPageListener = onWebViewPageListener;
	}

	/**
	 * The flag means "wait for the page": false calls fncRedirect at once and drops any stored
	 * value; true stores the data until onPageFinished delivers it.
	 */
	public void setPushData(String m_strPushData, boolean bOnPageFinished) {
		if (bOnPageFinished == false) {
			callJavaScript("fncRedirect", m_strPushData);
			this.m_strPushData = null;
		} else {
			this.m_strPushData = m_strPushData;
		}
	}

	/**
	 * The flag is set before the state check, so if the page is still loading (state 0 or 1) the
	 * call runs later from onPageFinished.
	 */
	public void callMainCount() {
		m_bCallMainCount = true;
		if (m_nPageStatus == 2 || m_nPageStatus == 3) {
			callJavaScript("fncCallMain");
			m_bCallMainCount = false;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public boolean init(AbstractNextSBridge bridge) {
		loginActivityClass = bridge.getLoginActivityClass();

		// 로그인 상태 체크
		if (!LoginStateHelper.check(activity, loginActivityClass)) {
			// Returns before any WebView setup, so on false the WebView has no settings, bridge or
			// clients, and the caller should not load pages into it.
			return false;
		}

		m_WebView.setVerticalScrollbarOverlay(false);
		m_WebView.setVerticalScrollBarEnabled(false);
		m_WebView.setHorizontalScrollbarOverlay(false);
		m_WebView.setHorizontalScrollBarEnabled(false);

		WebSettings webSettings = m_WebView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true); // JavaScript 사용여부
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true); // 새창 띄우기 여부
		webSettings.setBuiltInZoomControls(true); // 줌 사용여부
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setNeedInitialFocus(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 캐시 사용 안함.
		webSettings.setDomStorageEnabled(true); // localStorage 사용 가능 
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setDatabaseEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// setMixedContentMode and setAcceptThirdPartyCookies exist only from API 21, so older
		// devices skip mixed-content and cookie setup.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setAcceptThirdPartyCookies(this.m_WebView, true);
		}

		// The class lock makes the check and the set of staticInit one step, so two helpers
		// initialising on different threads cannot both set the path.
		synchronized(HybridWebViewHelper.class){
			if(!staticInit){
				webSettings.setDatabaseEnabled(true);
				// Uses the parent folder of the app's database file "web", which is the app's
				// database directory, and creates it if it does not exist.
				File dir = new File(m_WebView.getContext().getDatabasePath("web").getParent());
				dir.mkdirs();
				NextSLoger.LOGd(TAG, "init localstorage - " + dir.getAbsolutePath());
				webSettings.setDatabasePath(dir.getAbsolutePath());
				staticInit = true;				
			}
		}

		// Page scripts reach the bridge's exposed methods under the global name NextSBridge.
		m_WebView.addJavascriptInterface(bridge, "NextSBridge");
		NextSLoger.LOGd(TAG, "webView.addJavascriptInterface - " + m_WebView.getId());

		m_WebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				NextSLoger.LOGd(TAG, "onLoadResource() url:" + url);
				if (m_onWebViewPageListener != null) {
					m_onWebViewPageListener.onLoadResource(view, url);
				}
				super.onLoadResource(view, url);
			}

			public void onPageFinished(WebView view, String url) {
				NextSLoger.LOGd(TAG, "onPageFinished() url:" + url);
				if (m_onWebViewPageListener != null) {
					m_onWebViewPageListener.onPageFinished(view, url);
				}
				super.onPageFinished(view, url);

				// The state is set after the listener and super run. Pending work is then done in
				// a fixed order: fncCallMain first, then the push redirect, and each pending item
				// is cleared once it is sent.
				m_nPageStatus = 2;
				if (m_bCallMainCount) {
					callJavaScript("fncCallMain");
					m_bCallMainCount = false;
				}
				if (StringUtils.isNotNullString(m_strPushData)) {
					callJavaScript("fncRedirect", m_strPushData);
					m_strPushData = null;
				}

			};

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				NextSLoger.LOGd(TAG, "onPageStarted() url:" + url);
				if (m_onWebViewPageListener != null) {
					m_onWebViewPageListener.onPageStarted(view, url, favicon);
				}
				super.onPageStarted(view, url, favicon);

				// A new load clears the error flag and marks the page as loading. A callMainCount
				// made from now on waits for onPageFinished.
				m_bPageLoadError = false;
				m_nPageStatus = 1;
			};

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				NextSLoger.LOGd(TAG, "WebViewClient  onReceivedError() " + "errorCode:" + errorCode + ", " + "description:" + description + ", " + "failingUrl:" + failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);

				m_bPageLoadError = true;
				m_nPageStatus = 3;
				// Drops any pending push redirect so that onPageFinished, if it follows this
				// error, does not deliver it.
				m_strPushData = null;
			}
			
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Errors in sub-frames and sub-resources are ignored. Only main-frame failures
				// reach the legacy handler and change the page state.
				if (!request.isForMainFrame()) {
					return;
				}
				onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
			};
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleUrl(view, url);
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String strUrl = null;
				if (request != null) {
					Uri resultUri = request.getUrl();
					strUrl = resultUri.toString();
				}
				return handleUrl(view, strUrl);
			}

			// Returns true for every URL, so the WebView never loads a link itself. A tel: URL is
			// first sent as an ACTION_VIEW intent, and if no activity can handle it, only a log
			// line is written.
			private boolean handleUrl(WebView view, String url) {
				NextSLoger.LOGd(TAG, "WebViewClient  shouldOverrideUrlLoading() url:" + url);
				// WebView내에서 연결 차단처리
				if (url.startsWith("tel:")) {
				    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				    try {
				        activity.startActivity(intent);
				    } catch (ActivityNotFoundException e) {
				        NextSLoger.LOGd(TAG, "handleUrl() no activity for url:" + url);
				    }
				}
				return true;
			}

		});

		m_WebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
				NextSLoger.LOGd(TAG, "onExceededDatabaseQuota - url" + url + ", " + 
									"databaseIdentifier=" + databaseIdentifier + ", " + 
									"quota=" + quota + ", " + 
									"estimatedDatabaseSize=" + estimatedDatabaseSize + ", " +  
									"totalQuota=" + totalQuota + ", " + 
									"quotaUpdater=" + quotaUpdater);
				// Grants the estimated size the page asked for, so quota requests are never
				// refused.
				quotaUpdater.updateQuota(estimatedDatabaseSize);
			}

			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				NextSLoger.LOGd(TAG, "setWebChromeClient  onJsAlert() message:" + message);
				// Returning true tells the WebView the app shows the dialog. The page's script
				// stays blocked until result.confirm() runs from the dialog button.
				AlertHelper.showAlertOneButton(activity, null, message, new AlertHandler() {
					@Override
					public void onConfirm() {
						result.confirm();
					}
				});

				return true;
			}

			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				NextSLoger.LOGd(TAG, "setWebChromeClient  onJsConfirm() message:" + message);
				// The nulls leave the title and both button labels to AlertHelper's defaults.
				// Confirm and cancel each resolve the JsResult, so either button unblocks the
				// page.
				AlertHelper.showAlertTwoButton(activity, null, message, null, null, new ConfirmHandler() {
					@Override
					public void onConfirm() {
						result.confirm();
					}

					@Override
					public void onCancel() {
						result.cancel();
					}
				});

				return true;
			}

            public boolean onConsoleMessage(ConsoleMessage cm) {
				NextSLoger.LOGd(TAG, "onConsoleMessage() " + cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
				// Returning true marks the console message as handled after it has been written to
				// the log.
				return true;
			}

		});

		// 화면 방향 처리
		Intent intent = activity.getIntent();
		// The intent that started the Activity can fix the screen orientation before the first
		// page loads.
		processOrientation(intent);
		return true;
	}

	/**
	 * 로컬 파일 로드.
	 * 
	 * @param path
	 *            url 경로
	 */
	public void loadLocalFile(String path) {
		loadLocalFile(m_WebView, path);
	}

	public static void loadLocalFile(WebView webView, String path) {
		String url = "file://" + webView.getContext().getFilesDir().getAbsolutePath() + File.separator + "NextS" + File.separator + WebPath.getWebPath(webView.getContext()) + path;
		NextSLoger.LOGd(TAG, "loadLocalFile - url:" + url);
		webView.loadUrl(url);
	}

	/**
	 * 자바 스크립트 함수 호출.
	 * 
	 * @param functionName
	 *            자바 스크립트 함수명
	 * @param args
	 *            자바 스크립트 함수 파라미터
	 */
	public void callJavaScript(final String functionName, final String... args) {
		callJavaScript(m_WebView, functionName, args);
	}

	public static void callJavaScript(final WebView webView, final String functionName, final String... args) {
		// post runs the call on the WebView's thread, so this method can be called from any
		// thread, including bridge callbacks.
		webView.post(new Runnable() {
			@Override
			public void run() {
				String url;
				if (args.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (String arg: args) {
						sb.append("'");
						// 작은따옴표 문자열 리터럴 안에서 안전하도록 이스케이프
						sb.append(NextSWebView.escapeJavaScriptString(arg));
						sb.append("',");
					}
					// Every argument ends in "',", and substring drops the last comma. For
					// example, fn with x and y becomes fn('x','y'), and with no arguments it
					// becomes fn().
					url = functionName + "(" + sb.substring(0, sb.length() -1) + ")";
				} else {
					url = functionName + "()";
				}
				NextSLoger.LOGd(TAG, "callJavaScript - url:" + url);
				// evaluateJavascript exists from API 19. Older devices run the same code as a
				// javascript: URL.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					webView.evaluateJavascript(url, null);
				} else {
					webView.loadUrl("javascript:" + url);
				}			
			}
		});
	}

	/** 콜백 처리. */
	public void processCallback(Intent intent) {
		// The extra names a script function that is called with no arguments. A null or empty
		// value does nothing.
		String callback = intent.getStringExtra("callback");
		if (StringUtils.isNullOrEmpty(callback)) {
			return;
		}
		NextSLoger.LOGd(TAG, "processCallback() - callback:" + callback);
		callJavaScript(callback);
	}
	
	public void processUrl(Intent intent) {
		// The url extra is treated as a path under the local web folder, not as a full URL.
		String url = intent.getStringExtra("url");
		if (StringUtils.isNullOrEmpty(url)) {
			return;
		}
		loadLocalFile(url);
	}

	/** 화면 방향 처리 **/
	public void processOrientation(Intent intent) {
		String orientation = intent.getStringExtra("orientation");
		if (StringUtils.isNullOrEmpty(orientation)) {
			return;
		}
		NextSLoger.LOGd(TAG, "processOrientation - " + orientation);
		// Only "P" and "L" are recognised; any other non-empty value is logged and leaves the
		// orientation unchanged.
		if ("P".equals(orientation)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if ("L".equals(orientation)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public void onBackPressed() {
		NextSLoger.LOGd(TAG, "onBackPressed() m_bPageLoadError :" + m_bPageLoadError);
		// 오류가 발생했을 때
		if (m_bPageLoadError) {
			m_bPageLoadError = false;
		}
		// The page always gets androidBack, whether or not a load error happened. The error flag
		// is only cleared.
		callJavaScript("androidBack");
	}
	
	public void loadHomeFile() {
		NextSLoger.LOGd(TAG, "loadHomeFile() ------------------------------ ");
		
		// The cast requires the Activity's Application to be a NextSApplication, otherwise it
		// throws ClassCastException. The URL kept under "E000" goes through loadLocalFile, so it
		// must be a path inside the web folder.
		String url = ( (NextSApplication) activity.getApplication()).getNextSContext().getProtocolUrl("E000");
		
		loadLocalFile(url);
	}

	/**
	 * 활동 결과 처리.
	 * 
	 * @param requestCode
	 *            요청 코드
	 * @param resultCode
	 *            결과 코드
	 * @param data
	 *            Intent
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		NextSLoger.LOGd(TAG, "onActivityResult - requestCode=" + requestCode + ", " + "resultCode=" + resultCode + ", " + "data=" + data);
		switch (requestCode) {

		// 앱 데이터 콜백
		case 884:
		// Request codes 884 and 887 take the same path, and only RESULT_OK results are passed on.
		// For 999, a RESULT_OK result goes to processCallback.
		case 887:
			if (resultCode == Activity.RESULT_OK) {
				processCallbackFromApp(data);
			}
			break;
		case 999:
			if (resultCode == Activity.RESULT_OK) {
				processCallback(data);
			}
			break;
		// 스캔
		case 888:
			// For a scan, the callback name comes from the result intent, so a null intent ends
			// here without calling the page.
			if (data == null) {
				NextSLoger.LOGd(TAG, "onActivityResult REQUEST_CODE_SCAN data is null");
				return;
			}
			final String callback = data.getStringExtra("callback");
			if (resultCode == Activity.RESULT_OK) {
				callJavaScript(callback, data.getStringExtra("scanData"));
			} else {
				// On any result other than RESULT_OK, the same callback receives an empty string,
				// so the page is still answered.
				callJavaScript(callback, "");
			}
		}
	}

	public void processLogout(Intent intent) {
		// Logs out only when the boolean extra is true; a missing extra counts as false.
		boolean logout = intent.getBooleanExtra("logout", false);
		if (logout == false) {
			return;
		}
		LoginStateHelper.logout(activity, loginActivityClass);
	}

	/** 앱 데이터 콜백 처리. */
	public void processCallbackFromApp(Intent intent) {
		final String callback = intent.getStringExtra("callback");
		if (StringUtils.isNullOrEmpty(callback)) {
			return;
		}
		// Both the callback name and the result must be non-empty. If either is missing, the page
		// is not called.
		final String resultDataFromApp = intent.getStringExtra("resultDataFromApp");
		if (StringUtils.isNullOrEmpty(resultDataFromApp)) {
			return;
		}
		callJavaScript(callback, resultDataFromApp);
		return;
	}
}
