package com.jalvenix.bizbox.oneffice.phone.oneffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.main.LoginNewActivity;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.service.MQTTMotoService;
import com.jalvenix.bizbox.oneffice.phone.main.PartnerHandOff;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

import stub.gateway.GatewayServer;

/** The office main screen after a partner-app login against the gateway stand-in, and the page's nexts:// commands. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfficeMainScreenTest.WebViewWithHandler.class)
public class OfficeMainScreenTest {
    /** Robolectric's WebView has no handler of its own; the page's answers are posted to the main looper. */
    @Implements(WebView.class)
    public static class WebViewWithHandler extends ShadowWebView {
        /**
         * Each call returns a new Handler on the main looper, so idling that looper runs whatever
         * the screen posted.
         */
        @Implementation
        protected Handler getHandler() { return new Handler(Looper.getMainLooper()); }
    }

    /**
     * All four fields are set again in loginAndOpenMain before every test. The controller is kept
     * so a test can drive the activity's lifecycle, as the destroy call does.
     */
    private Application app;
    private ActivityController<OnefficeMainActivity> controller;
    private OnefficeMainActivity main;
    private WebView webView;

    @BeforeClass
    public static void startGateway() throws Exception {
        GatewayServer.start();
    }

    /** Logs kim.minjun in through LoginNewActivity and opens the main screen the login goes to. */
    @Before
    public void loginAndOpenMain() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PartnerHandOff.installPartner(app);
        // logInKim waits until the login screen has finished, so its next started intent is the
        // one that leads to the main screen.
        LoginNewActivity login = PartnerHandOff.logInKim(app, "phone-0001");
        // Starting the main screen with that exact intent carries over whatever extras the login
        // put on it.
        controller = Robolectric.buildActivity(OnefficeMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        main = controller.get();
        webView = main.getWebView();
    }

    @Test
    public void opensTheDownloadedOfficePageUnderLocalHybrid() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        // The local content loads as an http URL under LOCAL_HYBRID on the gateway's host, not as
        // a file URL, and the WebView client serves it.
        assertEquals("http://example.com/LOCAL_HYBRID/oneffice/main/oneffice_mobile.html", url);

        // Calling the client's interceptor shows what a page load would receive, and the \A
        // delimiter reads the whole stream in one token.
        WebResourceResponse page = webView.getWebViewClient().shouldInterceptRequest(webView, request(url));
        String html = new Scanner(page.getData(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("ONEFFICE content from the gateway stand-in."));

        // a gateway set up by its IP address: the page is served under that address
        ((BizboxNextApplication) app).getNextSContext().setGwServerUrl("http://127.0.0.1:8940");
        WebView byAddress = Robolectric.buildActivity(OnefficeMainActivity.class, new Intent(app, OnefficeMainActivity.class)).setup().get().getWebView();
        url = shadowOf(byAddress).getLastLoadedUrl();
        assertEquals("http://127.0.0.1/LOCAL_HYBRID/oneffice/main/oneffice_mobile.html", url);
        // A non-null response means the interceptor also answers for the address form of the host.
        assertNotNull(byAddress.getWebViewClient().shouldInterceptRequest(byAddress, request(url)));
    }

    @Test
    public void aPeoplePowerLoginIsServedTheSamePage() throws Exception {
        // With this package installed, the next login is typed PEOPLE_POWER, as the assertion
        // below shows.
        PackageInfo peoplePower = new PackageInfo();
        peoplePower.packageName = BizboxNextApplication.PEOPLE_POWER_PACKAGENAME;
        shadowOf(app.getPackageManager()).installPackage(peoplePower);
        // Uses a different mobile id, so this login is separate from the one made before the test.
        LoginNewActivity login = PartnerHandOff.logInKim(app, "phone-0002");
        assertEquals(LoginAppType.PEOPLE_POWER, ((BizboxNextApplication) app).getNextSContext().getLoginAppType());
        WebView page = Robolectric.buildActivity(OnefficeMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get().getWebView();
        // The same interceptor still serves the page for this login type.
        assertNotNull(page.getWebViewClient().shouldInterceptRequest(page, request(shadowOf(page).getLastLoadedUrl())));
    }

    @Test
    public void sessionCookiesAreSeededOnTheGatewaysSiteAlone() throws Exception {
        // One request goes to a host under the gateway's domain and one to an unrelated domain,
        // and only the first should get the session cookie.
        webView.getWebViewClient().shouldInterceptRequest(webView, request("https://files.example.com/doc/1.png"));
        webView.getWebViewClient().shouldInterceptRequest(webView, request("https://cdn.other.org/lib.js"));
        assertTrue(CookieManager.getInstance().getCookie("https://files.example.com/doc/1.png").contains("BIZCUBE_AT="));
        // CookieManager returns null when it holds no cookie at all for the URL.
        assertNull(CookieManager.getInstance().getCookie("https://cdn.other.org/lib.js"));
    }

    @Test
    public void startsMqttWithTheLoginsBrokerAndStopsItWithTheScreen() {
        // getNextStartedService removes and returns the first service started during setup, which
        // is the MQTT service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MQTTMotoService.class.getName(), started.getComponent().getClassName());
        assertEquals("127.0.0.1", started.getStringExtra(MQTTMotoService.EXTRA_SET_MQTT_IP));
        assertEquals("1883", started.getStringExtra(MQTTMotoService.EXTRA_SET_MQTT_PORT));

        // Destroying the activity through the controller is expected to stop that same service.
        controller.destroy();
        assertEquals(MQTTMotoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void getBaseDataIsAnsweredWithTheLoginResult() throws Exception {
        // The reply is a javascript: call of the returnFunction, and its JSON starts with the
        // command, the echoed taskId and errorCode "0".
        String reply = command("{\"command\":\"getBaseData\",\"returnFunction\":\"onBase\",\"taskId\":\"t1\"}");
        assertTrue(reply, reply.startsWith("javascript:onBase({\"command\":\"getBaseData\",\"taskId\":\"t1\",\"errorCode\":\"0\""));
        assertTrue(reply, reply.contains("\"appLoginType\":\"BIZBOX_ALPHA\""));
        assertTrue(reply, reply.contains("\"empSeq\":\"E1001\""));
    }

    @Test
    public void setThenGetRoundTripsAValue() throws Exception {
        // set stores val under key. get returns it inside result under the same key, with the
        // value JSON-encoded as a string, which is where the escaped quotes come from.
        command("{\"command\":\"set\",\"param\":{\"key\":\"draft\",\"val\":\"memo 1\"},\"returnFunction\":\"onSet\"}");
        String reply = command("{\"command\":\"get\",\"param\":{\"key\":\"draft\"},\"returnFunction\":\"onGet\"}");
        assertTrue(reply, reply.contains("\"result\":{\"draft\":\"\\\"memo 1\\\"\"}"));
    }

    @Test
    public void gotoPageKeepsTheQueryAndFragmentAndRefusesAnEscape() throws Exception {
        String base = "http://example.com/LOCAL_HYBRID/oneffice/main/oneffice_mobile.html";
        // subUrl is joined to the LOCAL_HYBRID base with ?doc=42#p2 kept, and the title param
        // becomes the activity title.
        assertEquals(base + "?doc=42#p2", command("{\"command\":\"gotoPage\",\"param\":{\"subUrl\":\"/oneffice/main/oneffice_mobile.html?doc=42#p2\",\"title\":\"Doc 42\"}}"));
        assertEquals("Doc 42", main.getTitle().toString());
        // Without a query or fragment, the base page itself loads.
        assertEquals(base, command("{\"command\":\"gotoPage\",\"param\":{\"subUrl\":\"/oneffice/main/oneffice_mobile.html\"}}"));
        // After the climbing subUrl, the last loaded URL is still the base page from the previous
        // step, so nothing under that path was loaded.
        assertEquals(base, command("{\"command\":\"gotoPage\",\"param\":{\"subUrl\":\"/../../secret.html?doc=1\"}}"));
    }

    @Test
    public void selectOrgOpensThePickerAndHandsThePickedPersonBack() throws Exception {
        // Single-select mode with one preselected employee, which the picker should receive.
        command("{\"command\":\"selectOrg\",\"param\":{\"selectMode\":\"single\",\"selectDeptMode\":\"none\",\"oldSelectedList\":"
                + "[{\"typeSelectKind\":\"emp\",\"compSeq\":\"1000\",\"deptSeq\":\"1111\",\"empSeq\":\"E1003\",\"name\":\"최유나\"}]},\"returnFunction\":\"onOrg\"}");
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The picker is started for a result by action, and the preselection travels as a
        // parcelable list under select_recipient_info.
        assertEquals(IntentActionConfig.ACTION_ORGANIZATION_SELECT_EMPLOYEE, picker.intent.getAction());
        ArrayList<OrgSelectedPerson> preselected = picker.intent.getParcelableArrayListExtra("select_recipient_info");
        assertEquals("E1003", preselected.get(0).getEid());

        ArrayList<OrgSelectedPerson> picked = new ArrayList<>();
        picked.add(new OrgSelectedPerson("정서준", "1000", "1111", "E1004"));
        // The result hands back one picked person. After idling, the screen's answer to the page
        // is a javascript: call of onOrg that carries that person's empSeq.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_recipient_info", picked));
        shadowOf(Looper.getMainLooper()).idle();
        String reply = shadowOf(webView).getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:onOrg("));
        assertTrue(reply, reply.contains("\"empSeq\":\"E1004\""));
    }

    @Test
    public void logoutLeadsToTheLoginScreen() throws Exception {
        // logout has no returnFunction. It leads to the login screen with EXTRA_LOGOUT set and
        // finishes this one.
        command("{\"command\":\"logout\"}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(IntentActionConfig.EXTRA_LOGOUT, false));
        assertTrue(main.isFinishing());
    }

    private String command(String json) {
        return command(webView, json);
    }

    /** The page's nexts:// link with the Base64 JSON command; returns what the web view loads after it. */
    public static String command(WebView webView, String json) {
        // NO_WRAP keeps the Base64 on one line, and Uri.encode then percent-encodes characters
        // such as '+', '/' and '=' that a URL would otherwise misread.
        String data = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "nexts://" + Uri.encode(data));
        // The screen may answer through its handler, so the looper is idled before the last loaded
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If the command loads nothing, this returns whatever was loaded last before it.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * A GET request for the main frame with no headers, not a redirect and not started by a
     * gesture.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
