/*
 * Provides an abstract WebView base that checks URLs before loading, hands some external schemes
 * to other apps, and serves local hybrid files through a WebViewAssetLoader under a fake address
 * on the gateway's registrable domain. initialize reads the gateway URL from the application's
 * NextSContext to set the scheme and domain, applies the WebView settings, and installs a download
 * listener that goes through DownloadManager. setHybridContentRootPath walks the content root,
 * registers a path handler for each subdirectory and then builds the loader. commonLoadUrl
 * rewrites file URLs into matching fake URLs and passes the loader to a WebViewCookieClient before
 * each load. The client setters close the previous NextS client and keep their own references,
 * which onDetachedFromWindow closes and clears.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.webkit.WebViewAssetLoader;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.R;
import com.ixriren.bizbox.next.common.hybrid.WebViewCookieClient;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.Base64Util;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.net.InternetDomainName;

import java.io.File;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Objects;

/**
 * WebCommand를 사용 할 수 있도록 변경된 WebView
 * 
 */
public abstract class NextSWebView extends WebView
{
	private static final String TAG = "NextSWebView";
	
	
	/**
	 * Scheme and registrable domain of the gateway server URL, both set once in initialize; they
	 * stay null when the application context has no gateway URL.
	 */
	private String sGwScheme = null;
	private String sGwServerDomain = null;
	/**
	 * First path segment of every fake hybrid URL and of every asset path handler key, so the
	 * handler keys and the rewritten URLs match.
	 */
	private final String HYBRID_PATH_LABEL = "LOCAL_HYBRID";
	
	private boolean isRootPage = false;
	private String sHybridContentRootPath = null;
	
	/**
	 * 여기에서 mAssetLoaderBuilder는 내부 스토리지 파일을 Map으로 관리하는 개념이라서 반드시 다한 후에 AssetLoader를 만들어야 하기 때문에 별로도 관리한다.
	 */
	private WebViewAssetLoader.Builder mAssetLoaderBuilder;
	/**
	 * Built by setHybridContentRootPath and given to a WebViewCookieClient on each commonLoadUrl;
	 * it stays null until a non-empty root path has been set.
	 */
	private WebViewAssetLoader mAssetLoader;

	/**
	 * Kept here because the getters return these fields instead of the base WebView's clients, and
	 * because a replaced NextS client must be closed.
	 */
	private WebViewClient webViewClient = null;
	private WebChromeClient webViewChromeClient = null;
	private WebCommandFactory webCommandFactory = null;
	
	public NextSWebView(Context context)
	{
		super(context);
		// All four constructors share the same setup, so any setting added to initialize applies
		// however the view is created.
		initialize();
	}

	public NextSWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	public NextSWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public NextSWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initialize()
	{
		// The cast assumes the application object is a NextSApplication; the null checks only
		// cover a missing context object or URL.
		NextSApplication appInstance = (NextSApplication) getContext().getApplicationContext();
		
		NextSContext nextSContext = (appInstance != null) ? appInstance.getNextSContext() : null;
		String sGwServerUrl = nextSContext != null ? nextSContext.getGwServerUrl() : null;
		if(StringUtils.isNotNullString(sGwServerUrl))
		{
			NextSLoger.LOGd(TAG, "initialize - sGwServerUrl : " + sGwServerUrl);
			Uri uri = Uri.parse(sGwServerUrl);
			String sGwServerHost = uri.getHost();
			this.sGwScheme = uri.getScheme();
			
			// Keeps only the registrable domain, so "gw.example.co.kr" becomes "example.co.kr".
			// Guava throws for an IP address or a host that is not under a public suffix; such a
			// host is then used as is.
			try {
				this.sGwServerDomain = InternetDomainName.from(sGwServerHost)
                    .topPrivateDomain()
                    .toString();
			} catch (IllegalArgumentException | IllegalStateException e) {
				this.sGwServerDomain = sGwServerHost;
			}
		}

		// clearCache(true) also removes disk-cached files, so every new instance starts without
		// cached content, and LOAD_NO_CACHE below keeps it that way.
		setVerticalScrollbarOverlay (false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay (false);
		setHorizontalScrollBarEnabled(false);
        clearCache(true);
        
        ///////////////////////////////////////////////////////////
        
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);
        // Multiple windows are off, so a script's window.open does not get a new WebView and stays
        // within this view.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);  
        settings.setNeedInitialFocus(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowContentAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);

		// Lets passive http resources such as images load inside https pages, but not scripts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		} else {
			settings.setPluginState(WebSettings.PluginState.ON);
		}

		// Creates the app's databases directory before handing it to setDatabasePath, since the
		// path is only a string and is not created by the setter.
		File dir = new File("/data/data/" + getContext().getPackageName() + "/databases");
		dir.mkdirs(); //디렉토리가 없으면 생성한다.
		settings.setDatabasePath(dir.toString()); //주어진 경로로 데이터베이스 파일 경로를 설정한다.
		// Content and file access are allowed for the view itself, while file URLs are not allowed
		// to read other file URLs; local hybrid files are instead reached through the fake http(s)
		// address.
		settings.setAllowFileAccess(true);
		
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		settings.setAllowFileAccessFromFileURLs(false);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// A text zoom of 100 keeps page text at its own size whatever the system font scale
			// is.
			settings.setTextZoom(100);
		}
		
		if (NextSApplication.isLogWrite() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote debugging of page content is turned on only when the app's log writing is
			// enabled.
			setWebContentsDebuggingEnabled(true);
		}
		
		// Created before any load, because isCheckProcess requires this factory and its default
		// base data.
		webCommandFactory = new WebCommandFactory();
		
		setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                
            	NextSLoger.LOGd(TAG, "==========================");
            	NextSLoger.LOGd(TAG, "url : " + url);
            	NextSLoger.LOGd(TAG, "userAgent : " + userAgent);
            	NextSLoger.LOGd(TAG, "contentDisposition : " + contentDisposition);
            	NextSLoger.LOGd(TAG, "mimetype : " + mimetype);
            	NextSLoger.LOGd(TAG, "contentLength : " + contentLength);
            	NextSLoger.LOGd(TAG, "==========================");
            	
                // 다운로드 요청을 생성하고 다운로드 매니저에게 요청합니다.
            	try
            	{
            		MimeTypeMap map = MimeTypeMap.getSingleton();
                	DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                	Uri downloadUri = Uri.parse(url);
                	// The Content-Disposition header is first decoded from RFC 2047 encoded words
                	// so that guessFileName can see a readable name.
                	String fileName = URLUtil.guessFileName(url, Base64Util.decodeRfc2047(contentDisposition), mimetype);
                	if(fileName != null) {
						fileName = fileName.trim();
						// Cuts trailing parameters and surrounding quotes: a guessed name of "a
						// b.pdf"; x becomes a b.pdf.
						int idx = fileName.lastIndexOf(";");
						if (idx > 0) {
							fileName = fileName.substring(0, idx).trim();
						}
						if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
							fileName = fileName.substring(1, fileName.length() - 1).trim();
						}
					}
                	// The text after the last dot is the extension, so a b.pdf gives pdf; a name
                	// without a dot gives index 0 and the whole name becomes the extension.
                	String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
                	String type = map.getMimeTypeFromExtension(ext);
                	DownloadManager.Request req = new DownloadManager.Request(downloadUri);
                	// Cookies and user agent of the page are copied onto the request, so a
                	// download that needs the page's session gets it too.
                	req.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
                	req.addRequestHeader("User-Agent", userAgent);
                	req.setTitle(fileName);
                	req.setDescription(URLDecoder.decode(url, "utf-8"));
                	req.setMimeType(type);
                	req.allowScanningByMediaScanner();
                	req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                	// The file goes to the public Downloads folder; the folder created below
                	// depends on the API level, with the app's own external Downloads folder from
                	// Android Q onwards.
                	req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                	File parent;
                	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						parent = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
					} else {
						parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					}
					if (parent != null) {
						parent.mkdirs();
					}
                	
                	downloadManager.enqueue(req);
                	Toast.makeText(getContext(), "Downloading..", Toast.LENGTH_SHORT).show();
            	}
            	catch(Exception e)
            	{
            		e.printStackTrace();
					// A failed download is not retried here; below Android Q, if write permission
					// is missing, permission is only requested from the factory's activity with
					// request code 110.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
						if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // 권한이 이미 있는지 확인
							String[] permissionList = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
							// 권한이 없다면 사용자에게 권한 요청
							Activity activity = webCommandFactory.getActivity();
							// Without an activity no permission dialog can be shown, so the user
							// only sees a toast.
							if (activity == null) {
								Toast.makeText(getContext(), "Consent is neede for downloading attachment.", Toast.LENGTH_LONG).show();
								return;
							}
							if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								ActivityCompat.requestPermissions(activity, permissionList, 110);
							} else {
								// 권한 요청
								ActivityCompat.requestPermissions(activity, permissionList, 110);
							}
						}
					}
            	}
            }
        });

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Third-party cookies are accepted for this view, along with cookies in general below.
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
		}
		CookieManager.getInstance().setAcceptCookie(true);
	}

	
	/**
	 * Hybrid 콘텐츠의 루트 경로를 설정하고 AssetLoader를 만든다.
	 */
	public final void setHybridContentRootPath(String hybridContentRootPath) 
	{
		// A null or empty path is ignored and keeps any earlier root, builder and loader.
		if(StringUtils.isNullOrEmpty(hybridContentRootPath))
		{
			return;
		}
		sHybridContentRootPath = hybridContentRootPath;
		if(sHybridContentRootPath == null)
		{
			sHybridContentRootPath = getContext().getFilesDir().getAbsolutePath();
		}
		// A fresh builder replaces the previous one, so handlers from an earlier root path are
		// dropped.
		mAssetLoaderBuilder = new WebViewAssetLoader.Builder();
		
		// The loader must answer on the same host and scheme that getCreateFakeDomainUriBuilder puts
		// in fake URLs.
		if(StringUtils.isNotNullString(sGwServerDomain))
		{
			// The loader must answer on the gateway's registrable domain, and plain http only when
			// the gateway URL itself was http; otherwise the builder's defaults apply.
			mAssetLoaderBuilder.setDomain(sGwServerDomain);
			mAssetLoaderBuilder.setHttpAllowed("http".equalsIgnoreCase(sGwScheme));
		}
		// All handlers must be added before build below, because handlers added to the builder
		// afterwards do not reach the built loader.
		setWebViewAssetLoader(new File(sHybridContentRootPath));

		mAssetLoader = (mAssetLoaderBuilder == null) ? (null) : (mAssetLoaderBuilder.build());
	}
	
	
	/**
	 * 내부 스토리지 안에 있는 Hybrid파일을 realpath 와 웹에서로드할 때의 path 맵핑하는 핸들러 추가.
	 * @param checkDir
	 */
	public final void setWebViewAssetLoader(File checkDir)
	{
		// Only existing directories are walked; a file or a missing path ends this branch of the
		// recursion.
		if(checkDir == null || checkDir.isFile() || !checkDir.exists())
		{
			return;
		}
		File rootDir = StringUtils.isNullOrEmpty(sHybridContentRootPath) ? (null) : (new File(sHybridContentRootPath));
		if(rootDir == null)
		{
			return;
		}
		
		String currentPath = checkDir.getAbsolutePath();
		
		// The root itself gets no handler; each subdirectory does, keyed by its path under the
		// root: root /files/hybrid and directory /files/hybrid/app/main give key
		// /LOCAL_HYBRID/app/main/.
		if(checkDir.compareTo(rootDir) != 0)
		{
			String relativePath = currentPath.replace(rootDir.getAbsolutePath(), "");
			if(StringUtils.isNotNullString(relativePath) && relativePath.startsWith("/"))
			{
				relativePath = relativePath.substring(1);
			}	
			
			// The builder is created here when this method is called directly before
			// setHybridContentRootPath has made one.
			if(mAssetLoaderBuilder == null)
			{
				mAssetLoaderBuilder = new WebViewAssetLoader.Builder();
			}
			if (StringUtils.isNotNullString(relativePath)) {
				String keyPath = "/" + HYBRID_PATH_LABEL + "/" + relativePath + "/";
				mAssetLoaderBuilder.addPathHandler(keyPath, new WebViewAssetLoader.InternalStoragePathHandler(this.getContext(), checkDir));
				NextSLoger.LOGd(TAG, "(setWebViewAssetLoader-addPathHandler)key : " + keyPath + ", value : " + checkDir.getAbsolutePath());
			}
		}
		
		
		File[] childrenDir = checkDir.listFiles();
		// Every subdirectory at every depth is registered by recursion, so a file is served only
		// through the handler of the directory that holds it.
		if(childrenDir != null && childrenDir.length != 0) // 하위 디렉토리도 재귀적으로 등록한다.
		{
			for(File child : childrenDir)
			{
				if(child != null && !child.isFile())
				{
					setWebViewAssetLoader(child);
				}
			}
		}
	}
	
	
	@Override
	public final void loadUrl(String url) 
	{
		// Both loadUrl overloads are final and go through commonLoadUrl, so subclasses cannot skip
		// the URL checks and file rewriting.
		commonLoadUrl(url, null);
	}

	@Override
	public final void loadUrl(String url, Map<String, String> additionalHttpHeaders)
	{
		commonLoadUrl(url, additionalHttpHeaders);
	}
	
	@Override
	public final void postUrl(String url, byte[] postData) 
	{
		commonLoadPostUrl(url, postData); //기본 postUrl은 final 처리
	}
	
	/**
	 * GW 서버 도메인(없으면 appassets.androidplatform.net)과 HYBRID_PATH_LABEL 경로로 시작하는 Uri.Builder를 만든다.
	 */
	private Uri.Builder getCreateFakeDomainUriBuilder()
	{
		// Without a gateway URL, https and the WebViewAssetLoader default host are used, so the
		// URL still matches the loader's default domain.
		String scheme = (StringUtils.isNotNullString(sGwScheme)) ? (sGwScheme) : ("https");
		String authority = (StringUtils.isNotNullString(sGwServerDomain)) ? (sGwServerDomain) : ("appassets.androidplatform.net");
		Uri.Builder builder = new Uri.Builder()
								.scheme(scheme)
								.authority(authority);
		builder.appendPath(HYBRID_PATH_LABEL);
		return builder;
	}
	
	/**
	 * A URL is fake when its scheme and host match the gateway ones, ignoring case, and its path
	 * contains the hybrid label in any case.
	 */
	private boolean isFakeUri(String url)
	{
		if(StringUtils.isNullOrEmpty(url))
		{
			return false;
		}
		
		Uri uri = Uri.parse(url);
		String scheme =  (uri == null) ? (null) : (uri.getScheme());
		String host = (uri == null) ? (null) : (uri.getHost());
		String path = (uri == null) ? (null) : (uri.getPath());
		
		//참고: InternalStoragePathHandler 클래스의 handle()로 가야한다.
		boolean fakeTrue = StringUtils.isNotNullString(scheme)
							&& scheme.equalsIgnoreCase(sGwScheme)
							&& StringUtils.isNotNullString(host)
							&& host.equalsIgnoreCase(sGwServerDomain)
							&& StringUtils.isNotNullString(path)
							&& path.toUpperCase().contains(HYBRID_PATH_LABEL.toUpperCase());
		return fakeTrue;
	}
	
	/**
	 * Only non-empty file URLs are rewritten, and only when a hybrid root is set; any other URI is
	 * returned unchanged.
	 */
	private Uri getCreateFakeUri(Uri uri)
	{
		if(uri == null)
		{
			return null;
		}
		
		String scheme =  (uri == null) ? (null) : (uri.getScheme());
		String path = (uri == null) ? (null) : (uri.getPath());
		
		if(!"file".equalsIgnoreCase(scheme))
		{
			return uri;
		}
		
		//schme이 file인 경우는 지금부터 별도로 처리한다.
		if(StringUtils.isNullOrEmpty(path))
		{
			return uri;
		}
		
		if(StringUtils.isNullOrEmpty(sHybridContentRootPath))
		{
			return uri;
		}

		File dest = new File(path);						
		File parent = dest.getParentFile();				//디렉토리
		String sFullPath = dest.getAbsolutePath();
		String sFullDir = parent.getAbsolutePath();
		String sFileName = dest.getName();
		String sRelativePath = sFullDir.replace(sHybridContentRootPath, "");
		if(StringUtils.isNotNullString(sRelativePath)
				&& sRelativePath.startsWith("/"))
		{
			sRelativePath = sRelativePath.substring(1);
		}	
		
		NextSLoger.LOGe(TAG, "(getCreateFakeUri)sHybridContentRootPath : " + sHybridContentRootPath);
		NextSLoger.LOGe(TAG, "(getCreateFakeUri)sFullPath : " + sFullPath);
		NextSLoger.LOGe(TAG, "(getCreateFakeUri)sFullDir : " + sFullDir);
		NextSLoger.LOGe(TAG, "(getCreateFakeUri)sFileName : " + sFileName);
		NextSLoger.LOGe(TAG, "(getCreateFakeUri)sRelativePath : " + sRelativePath);
		
		Uri.Builder builder = getCreateFakeDomainUriBuilder();
		
		// Empty segments are skipped, so a file directly in the root gives /LOCAL_HYBRID/name with
		// no extra slash.
		String paths[] = sRelativePath.split("/");
		if(paths != null)
		{
			for(String path2 : paths)
			{
				if(StringUtils.isNullOrEmpty(path2))
				{
					continue;
				}
				builder.appendPath(path2);
			}
		}
		builder.appendPath(sFileName);
		// Query and fragment are copied in their encoded form, so parameters are passed on
		// unchanged.
		builder.encodedQuery(uri.getEncodedQuery()).encodedFragment(uri.getEncodedFragment());
		
		return builder.build();
	}

	/**
	 * loadUrl()의 공통 처리. file 스키마는 AssetLoader용 가짜 도메인 URL로 바꿔서 로드한다.
	 * @param url
	 * @param additionalHttpHeaders
	 */
	protected void commonLoadUrl(String url, Map<String, String> additionalHttpHeaders) 
	{
		// isCheckProcess may have already loaded about:blank or started another app, in which case
		// nothing more is loaded here.
		if(!isCheckProcess(url))
		{
			return;
		}

		if(StringUtils.isNotNullString(url)
				&& url.startsWith("://")
				&& url.contains(sGwServerDomain)
				&& url.contains(HYBRID_PATH_LABEL))
		{
			url = sGwScheme + url;
		}

		Uri uri = Uri.parse(url);
		String scheme =  (uri == null) ? (null) : (uri.getScheme());
		String host = (uri == null) ? (null) : (uri.getHost());
		String path = (uri == null) ? (null) : (uri.getPath());
		if("file".equalsIgnoreCase(scheme))
		{
			uri = getCreateFakeUri(uri);
			if(uri != null) {
				url = uri.toString();
			}
			// Cookie attributes are set for the default asset host whenever a file URL is loaded.
			CookieManager.getInstance().setCookie("appassets.androidplatform.net", "SameSite=None");
			CookieManager.getInstance().setCookie("appassets.androidplatform.net", "Secure");
			CookieManager.getInstance().setCookie("appassets.androidplatform.net", "HttpOnly");
		}

		// The loader is handed over on each load, so a loader built after setWebViewClient is
		// still used; a client of any other type gets no loader.
		if((webViewClient != null)	&& (webViewClient instanceof WebViewCookieClient))
		{
			((WebViewCookieClient)webViewClient).setWebViewAssetLoader(mAssetLoader);
		}

		// A null or empty header map uses the plain overload.
		if(additionalHttpHeaders != null && !additionalHttpHeaders.isEmpty())
		{
			super.loadUrl(url, additionalHttpHeaders);
		}
		else
		{
			super.loadUrl(url);
		}
	}

	/**
	 * WebView의 postUrl은 Override되고 여기에서 post를 넣는다.
	 * @param url
	 * @param postData
	 */
	protected void commonLoadPostUrl(String url, byte[] postData) 
	{
		if(!isCheckProcess(url))
		{
			return;
		}
		// With no post body the URL is loaded as a GET; file URLs are not rewritten on this path.
		if(postData == null || postData.length == 0)
		{
			super.loadUrl(url);
		}
		else
		{
			super.postUrl(url, postData);
		}
	}
	
	
	
	
	/**
	 * Runs before every load or post and returns true only when the caller should go on loading
	 * the URL itself.
	 */
	private boolean isCheckProcess(String url)
	{
		//loadUrl(), postUrl()은 여기서만 처리한다.
		Objects.requireNonNull(webCommandFactory, "this.webCommandFactory is null~!");
		Objects.requireNonNull(webCommandFactory.getDefaultWebCommandBaseData(), "defaultWebCommandBaseData is null~!");
		Objects.requireNonNull(webCommandFactory.getDefaultWebCommandBaseData().getOnDefaultWebCommandPerformer(), "defaultWebCommandPerformer is null~!");

		if(StringUtils.isNullOrEmpty(url))
		{
			// A null or empty URL shows a blank page instead of an error.
			super.loadUrl("about:blank");
			return false;
		}
		else if(url.toLowerCase().contains("app.duzonnext.com"))
		{
			// URLs containing this host open in an outside viewer through an intent instead of in
			// this view.
			this.getContext().startActivity(IntentBuilder.getUrlView(url));
			return false;
		}

		// For the three external schemes the view never loads the URL itself, and false is
		// returned whether the launch worked or not.
		if(url.startsWith("intent:") || url.startsWith("kakaolink:") || url.startsWith("market:")) {
			try {
				Intent intent;
				if (url.startsWith("intent:")) {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					// The parsed intent is limited to browsable activities with no fixed component
					// or selector, so the page's URL can only reach apps that accept browsable
					// view intents.
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
				} else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				}
				getContext().startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof ActivityNotFoundException) {
					// A missing target app shows a localized message; any other failure shows the
					// exception message.
					Toast.makeText(getContext(), getResources().getString(R.string.error_nosupport_app), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		return true;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void setWebChromeClient(WebChromeClient client) 
	{
		// The previous NextS chrome client is closed before being replaced, and the field is
		// updated after the base WebView has the new client.
		if(webViewChromeClient != null)
		{
			if(this.webViewChromeClient instanceof NextSWebViewChromeClient)
			{
				((NextSWebViewChromeClient) this.webViewChromeClient).close();    
			}
		}
		super.setWebChromeClient(client);
		this.webViewChromeClient = client;
	}
	
	/**
	 * 이 함수를 호출하기전에 반드시 setWebChromeClient가 호출되어 이쓴디.
	 * @param listener
	 */
	public void setOnNextSWebViewChromeClientListener(NextSWebViewChromeClient.OnNextSWebViewChromeClientListener listener)
	{
		// Does nothing unless a NextSWebViewChromeClient was set first, so the listener is
		// silently dropped otherwise.
		if(webViewChromeClient == null)
		{
			return;
		}
		
		if(!(webViewChromeClient instanceof NextSWebViewChromeClient))
		{
			return;
		}
		((NextSWebViewChromeClient)this.webViewChromeClient).setOnNextSWebViewClientListener(listener);
	}
	
	@Override
	public WebChromeClient getWebChromeClient() 
	{
		// Returns the stored field, which is null after the view has been detached from its
		// window.
		return this.webViewChromeClient;
	}
	
	//===========================================
	
	@Override
	public void setWebViewClient(WebViewClient client) 
	{
		// Same replace-and-close order as for the chrome client, for NextSWebViewClient.
		if(webViewClient != null)
		{
			if(this.webViewClient instanceof NextSWebViewClient)
			{
				((NextSWebViewClient)this.webViewClient).close();
			}
		}
		super.setWebViewClient(client);
		this.webViewClient = client;
	}
	
	/**
	 * 이 함수를 호출하기전에 반드시 setWebViewClient가 호출되어 이쓴디.
	 * @param listener
	 */
	public void setOnNextSWebViewClientListener(NextSWebViewClient.OnNextSWebViewClientListener listener)
	{
		// Does nothing unless a NextSWebViewClient was set first.
		if(webViewClient == null)
		{
			return;
		}
		
		if(!(webViewClient instanceof NextSWebViewClient))
		{
			return;
		}
		((NextSWebViewClient)this.webViewClient).setOnNextSWebViewClientListener(listener);
	}
	
	@Override
	public WebViewClient getWebViewClient() {
		return this.webViewClient;
	}
	
	
	
	public WebCommandFactory getWebCommandFactory()
	{
		return this.webCommandFactory;
	}
	
	public void setDefaultWebCommandBaseData(DefaultWebCommandBaseData defaultWebCommandBaseData)
	{
		// With a null factory the data is ignored; the factory is made in initialize.
		if (webCommandFactory != null) {
			webCommandFactory.setDefaultWebCommandBaseData(defaultWebCommandBaseData);
		}
	}
	
	public DefaultWebCommandBaseData getDefaultWebCommandBaseData()
	{
		return (webCommandFactory == null) ? (null) : (webCommandFactory.getDefaultWebCommandBaseData());
	}

	public void setRoot(boolean isRoot) 
	{
		this.isRootPage = isRoot;
	}
	
	public boolean isRoot()
	{
		return isRootPage;
	}
	
	/**
	 * Shows the dialog right away with one button that only dismisses it, and returns it so the
	 * caller can dismiss it earlier.
	 */
	public Dialog showDefaultDialog(String title, String message, String okButtonLabel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(okButtonLabel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		
		Dialog myalertDialog = builder.show();
		return myalertDialog;
	}
	
	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		
		// Detaching closes both NextS clients and clears the fields, so the listener setters do
		// nothing until new clients are set.
		if(webViewChromeClient != null)
		{
			if(this.webViewChromeClient instanceof NextSWebViewChromeClient)
			{
				((NextSWebViewChromeClient) this.webViewChromeClient).close();    
			}
			webViewChromeClient = null;
		}
		if(webViewClient != null)
		{
			if(this.webViewClient instanceof NextSWebViewClient)
			{
				((NextSWebViewClient)this.webViewClient).close();
			}
			webViewClient = null;
		}
	}
	
	@Override
	public void destroy()
	{
		// The view is hidden before the base WebView is destroyed.
		this.setVisibility(View.GONE);
		super.destroy();
	}

	public void execJavaScripte(String sFunctionName, String p1)
	{
		// The argument is escaped before going between single quotes; the call runs on the view's
		// handler, which is available only while the view is attached to a window.
		String function = "javascript:"+sFunctionName+"('"+escapeJavaScriptString(p1)+"')";
		getHandler().post(new ExecJavaScriptFuntionRunnable(this, function));
	}

	public void execJavaScripte(String sFunctionName, String p1, String p2)
	{
		String function = "javascript:"+sFunctionName+"('"+escapeJavaScriptString(p1)+"','"+escapeJavaScriptString(p2)+"')";
		getHandler().post(new ExecJavaScriptFuntionRunnable(this, function));
	}

	public void execJavaScripte(String sFunctionName, double p1, double p2)
	{
		// Numbers go in unquoted in Java's double form, so f with 1.5 and 2 gives
		// javascript:f(1.5,2.0).
		String function = "javascript:"+sFunctionName+"("+p1+","+p2+")";
		getHandler().post(new ExecJavaScriptFuntionRunnable(this, function));
	}

	/**
	 * 자바스크립트 문자열 리터럴 안에 들어갈 값을 이스케이프한다.
	 */
	public static String escapeJavaScriptString(String value)
	{
		if(value == null)
		{
			// A null value becomes the text null, which callers place between quotes, so the
			// script gets the string 'null' and not a null value.
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if(c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%'
					|| c < 0x20 || c == '\u2028' || c == '\u2029')
			{
				sb.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * ()왔어도 되고 안왔어도 되고...
	 * @param sFunctionName
	 */
	public void execJavaScripte(String sFunctionName)
	{
		// A name not ending in a closing parenthesis gets () added: foo becomes javascript:foo(),
		// while foo(1) is used as is.
		String function = "javascript:"+(!sFunctionName.endsWith(")") ? sFunctionName+"()" : sFunctionName);
		getHandler().post(new ExecJavaScriptFuntionRunnable(this, function));
	}

}
