/*
 * Hosts one hybrid content type in a web view. onCreate checks the session, starts
 * MQTTMotoService, builds the command data and the web clients, sets the gateway cookies, queues a
 * main-count request and loads the start page. A page asks for an organization pick through
 * callSelectOrganize. The pending JavaScript callback is kept in a field until onActivityResult
 * answers it with the picked entries. onNewIntent recreates the screen when a redirect arrives,
 * and onDestroy stops the service that onCreate starts, so a recreate stops the service and starts
 * it again.
 */
package com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkHelper;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkResultHandler;
import com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew.view.AlphaNextSWebView;
import com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew.view.AlphaNextSWebViewChromeClient;
import com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew.view.AlphaNextSWebViewClient;
import com.jalvenix.bizbox.oneffice.phone.main.data.MqttInfo;
import com.jalvenix.bizbox.oneffice.phone.main.helper.LoginDataHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.OrganizationMainActivity;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.service.MQTTMotoService;
import com.ixriren.bizbox.next.common.constant.HybridConstant;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.DefaultWebCommandBaseData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSWebActivity;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.Utils.NextSUtil;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.hybrid.WebPath;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.ContentUpdateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Web screen of one hybrid content type: the downloaded content of that type under the active web
 * path, the page's nexts:// commands answered by AlphaNextSOnDefaultWebCommandPerformer.
 */
public abstract class AlphaNextSWebBrowserActivity extends NextSWebActivity {

	/**
	 * Request code that ties onActivityResult to the organization screen opened by
	 * callSelectOrganize.
	 */
	private static final int REQUEST_SELECT_ORGANIZE = 100;

	private NextSContext nextSContext;
	private AlphaNextSWebView webView;
	private String hybridContentRootPath;
	/**
	 * Callback of the single pending organization pick. It is set just before the screen opens and
	 * cleared once it has been answered.
	 */
	private ReturnJavascriptFuctionData selectOrganizeFunctionData;

	/**
	 * Its value names the subfolder of the web path that becomes the content root.
	 */
	protected abstract HybridConstant.HybridContentsType getHybridContentType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication app = (BizboxNextApplication) getApplication();
		// A failed session check returns before anything is set up, so no service, view, cookie or
		// page is created.
		if (!app.checkSessionData(this)) return;
		nextSContext = app.getNextSContext();

		// MQTT as the legacy home started it, so the organization screens that bind to it get the notices.
		MqttInfo mqttInfo = LoginDataHelper.getMqttInfo(nextSContext);
		Intent mqttServiceIntent = new Intent(this, MQTTMotoService.class);
		// Without MQTT info, the ip and port extras are put as null.
		mqttServiceIntent.putExtra(MQTTMotoService.EXTRA_SET_MQTT_IP, mqttInfo == null ? null : mqttInfo.getIp());
		mqttServiceIntent.putExtra(MQTTMotoService.EXTRA_SET_MQTT_PORT, mqttInfo == null ? null : mqttInfo.getPort());
		mqttServiceIntent.putExtra(MQTTMotoService.EXTRA_SET_MQTT_GROUP_SEQ, nextSContext.getGroupSeq());
		mqttServiceIntent.putExtra(MQTTMotoService.EXTRA_SET_MQTT_COMP_SEQ, nextSContext.getCompSeq());
		mqttServiceIntent.putExtra(MQTTMotoService.EXTRA_SET_MQTT_EMP_SEQ, nextSContext.getEmpSeq());
		// "51" when the alpha package is installed or the login type is PEOPLE_POWER, "52"
		// otherwise.
		mqttServiceIntent.putExtra(MQTTMotoService.EXTRA_SET_MQTT_APP_TYPE, (BizboxNextApplication.isAlphaPackageInstalledChk(this) || nextSContext.getLoginAppType() == LoginAppType.PEOPLE_POWER) ? "51" : "52");
		startService(mqttServiceIntent);

		// The login hands its redirect on as extra_set_redirect_page, a push as redirect_data; the page reads it from getBaseData.
		Intent intent = getIntent();
		// If both extras are present, extra_set_redirect_page is used.
		String redirectData = intent.hasExtra("extra_set_redirect_page") ? intent.getStringExtra("extra_set_redirect_page") : intent.getStringExtra(IntentActionConfig.EXTRA_REDIRECT_DATA);
		Map<String, Object> addMapBaseData = new HashMap<>();
		// The redirect key is added only when a value exists, so the page finds no key rather than
		// a null one.
		if (redirectData != null) addMapBaseData.put(AlphaNextSOnDefaultWebCommandPerformer.KEY_BASE_DATA_REDIRECT, redirectData);

		// The root is the content base path, then the active web path, then "/" and the type's
		// value. The same string goes to the command data, the web view and loadHybridPath.
		hybridContentRootPath = ContentUpdateService.getContentBasePath(this) + WebPath.getWebPath(this) + "/" + getHybridContentType().getValue();
		DefaultWebCommandBaseData baseData = new DefaultWebCommandBaseData(new AlphaNextSOnDefaultWebCommandPerformer(this, addMapBaseData));
		baseData.setWebRootPath(hybridContentRootPath);

		webView = new AlphaNextSWebView(this);
		webView.setDefaultWebCommandBaseData(baseData);
		// The client is given the view's command factory, which is taken after the base data has
		// been set on the view.
		webView.setWebViewClient(new AlphaNextSWebViewClient(this, webView.getWebCommandFactory()));
		webView.setWebChromeClient(new AlphaNextSWebViewChromeClient(this));
		webView.setHybridContentRootPath(hybridContentRootPath);
		webView.setRoot(intent.getBooleanExtra("extra_set_root_page", false));
		setContentView(webView);

		// The main count (P014) brings the organization database, so it is there before the page asks for a person.
		// Sent 100 ms later on the view's queue, as BaseFragment.requestMainCount sends it.
		webView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// nextSContext is read when the runnable runs, 100 ms later. The response goes to
				// BaseFragment.checkDataMainCount.
				new NetworkHelper(AlphaNextSWebBrowserActivity.this, BaseFragment.getMainCountRequest(AlphaNextSWebBrowserActivity.this, nextSContext), new NetworkResultHandler() {
					@Override
					public void handle(NetworkConfig networkConfig, GatewayResponse response) {
						BaseFragment.checkDataMainCount(AlphaNextSWebBrowserActivity.this, nextSContext, response);
					}
				});
			}
		}, 100);

		String gwServerUrl = nextSContext.getGwServerUrl();
		// Cookies are set only when the gateway URL is known. They carry the current token and
		// hash key on the WebView's requests to that URL.
		if (gwServerUrl != null) {
			CookieManager.getInstance().setCookie(gwServerUrl, "BIZCUBE_AT=" + nextSContext.getToken());
			CookieManager.getInstance().setCookie(gwServerUrl, "BIZCUBE_HK=" + nextSContext.getHashKey());
			CookieManager.getInstance().setCookie(gwServerUrl, "BIZCUBE_TYPE=MOBILE_AND");
		}

		// ProgressActivity's login and a push give no page: they open the main page that LoginNewActivity names.
		String urlLink = intent.getStringExtra("extra_url_link");
		// An extra_url_link, when given, replaces the default main page.
		loadHybridPath(urlLink != null ? urlLink : "/oneffice/main/oneffice_mobile.html");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// goMain reuses the running screen: a login's or a push's redirect reaches the page as on a new start.
		if (intent != null && (intent.hasExtra("extra_set_redirect_page") || intent.hasExtra(IntentActionConfig.EXTRA_REDIRECT_DATA))) {
			setIntent(intent);
			recreate();
		}
	}

	@Override
	public AlphaNextSWebView getWebView() {
		return webView;
	}

	public NextSContext getNextSContext() {
		return nextSContext;
	}

	/**
	 * A path under this content type's root, or a URL with its own scheme.
	 */
	public void loadHybridPath(String hybridPath) {
		webView.loadUrl(NextSUtil.getLoadPage(hybridContentRootPath, hybridPath));
	}

	public void callSelectOrganize(OnDefaultWebCommandPerformer.TypeSelectOrgMode orgMode, OnDefaultWebCommandPerformer.TypeSelectDeptMode deptAppendOrg, List<NextSOrgSelectData> selectList, ReturnJavascriptFuctionData functionData) {
		// select gives ACTION_ORGANIZATION_SELECT, dept gives the _PART action, and any other
		// value, null included, gives the employee action.
		String action = deptAppendOrg == OnDefaultWebCommandPerformer.TypeSelectDeptMode.select ? IntentActionConfig.ACTION_ORGANIZATION_SELECT
				: deptAppendOrg == OnDefaultWebCommandPerformer.TypeSelectDeptMode.dept ? IntentActionConfig.ACTION_ORGANIZATION_SELECT_PART
				: IntentActionConfig.ACTION_ORGANIZATION_SELECT_EMPLOYEE;
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		// Only single gives single mode; any other value, null included, gives multi mode.
		intent.putExtra(OrganizationMainActivity.EXTRA_SELECT_MODE, orgMode == OnDefaultWebCommandPerformer.TypeSelectOrgMode.single ? OrganizationMainActivity.SELECT_MODE_SINGLE : OrganizationMainActivity.SELECT_MODE_MULTI);
		ArrayList<OrgSelectedPerson> selectedPersons = new ArrayList<>();
		if (selectList != null) {
			// Entries the page already chose are sent to the organization screen as
			// OrgSelectedPerson parcels. A null list sends an empty one.
			for (NextSOrgSelectData data : selectList) selectedPersons.add(new OrgSelectedPerson(data));
		}
		intent.putParcelableArrayListExtra(OrganizationMainActivity.EXTRA_SELECT_RECIPIENT_INFO, selectedPersons);
		// A second call before a result arrives replaces the stored callback, so only the latest
		// page request is answered.
		selectOrganizeFunctionData = functionData;
		startActivityForResult(intent, REQUEST_SELECT_ORGANIZE);
	}

	public void moveLoginActivity() {
		IntentActionConfig.goLogin(this, true, null);
		// finish runs after goLogin so that this screen does not stay below the login screen.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick, another request code or a missing callback returns without calling
		// JavaScript.
		if (requestCode != REQUEST_SELECT_ORGANIZE || resultCode != RESULT_OK || selectOrganizeFunctionData == null) return;

		List<NextSOrgSelectData> selectedList = new ArrayList<>();
		ArrayList<OrgSelectedPerson> persons = intent.getParcelableArrayListExtra(OrganizationMainActivity.EXTRA_SELECT_RECIPIENT_INFO);
		for (OrgSelectedPerson person : persons) selectedList.add(person.getNextSOrgSelectData());
		Map<String, Object> result = new HashMap<>();
		// The page receives {"selectedList": [...]} with one NextSOrgSelectData for each returned
		// person.
		result.put("selectedList", selectedList);
		selectOrganizeFunctionData.setResult(result);
		selectOrganizeFunctionData.callJavascriptFunction(webView);
		// Cleared so that a later result cannot answer the same callback twice.
		selectOrganizeFunctionData = null;
	}

	@Override
	public void onBackPressed() {
		// Back walks the web history first; the activity handles back only when the history is at
		// its start.
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the service started in onCreate. A recreate from onNewIntent also passes through
		// here.
		stopService(new Intent(this, MQTTMotoService.class));
	}
}
