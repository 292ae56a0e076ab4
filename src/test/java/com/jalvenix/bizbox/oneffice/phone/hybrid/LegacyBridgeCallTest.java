/*
 * Logs in through the partner hand-off against the stub gateway and hands that session to a
 * NextSBridge through NextSBridgeConfig. HybridWebViewHelper then installs the bridge on a
 * WebView. The test drives the object registered as "NextSBridge" the way a page would: setValue
 * echoes its input, getValue reports autoLogin as false, and callBridge reaches the listener only
 * for callSaleChange.
 */
package com.jalvenix.bizbox.oneffice.phone.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.AbstractNextSBridge;
import com.ixriren.bizbox.next.common.hybrid.HybridWebViewHelper;
import com.ixriren.bizbox.next.common.hybrid.NextSBridgeConfig;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.main.LoginNewActivity;
import com.jalvenix.bizbox.oneffice.phone.main.PartnerHandOff;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.gateway.GatewayServer;

/** The library's older web bridge, given the session of a partner hand-off login: the page's autoLogin value and callBridge with callSaleChange. */
@RunWith(RobolectricTestRunner.class)
public class LegacyBridgeCallTest {

    @BeforeClass
    public static void startGateway() throws Exception {
        // The stub gateway has to be running before the hand-off login below.
        GatewayServer.start();
    }

    @Test
    public void pageAutoLoginAndCallSaleChangeReachTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PartnerHandOff.installPartner(app);
        PartnerHandOff.logInKim(app, "phone-0001");
        // The session comes from the application object, as the login filled it in, not from a new
        // NextSContext.
        NextSContext session = ((BizboxNextApplication) app).getNextSContext();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        WebView webView = new WebView(activity);
        NextSBridgeConfig config = new NextSBridgeConfig();
        config.setActivity(activity);
        config.setWebView(webView);
        config.setLoginActivityClass(LoginNewActivity.class);
        config.setNextSContext(session);
        List<String> heard = new ArrayList<>();
        // The listener adds every callback name it receives to heard, and init returning true
        // means the bridge was installed.
        assertTrue(new HybridWebViewHelper(activity, webView, null).init(new NextSBridge(config, heard::add)));
        // a script in a local page, with the bridge there, reads no other file and reaches no other origin
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());

        // Robolectric's shadow keeps the interfaces added to the WebView by name, so this is the
        // same object a page script would call.
        AbstractNextSBridge page = (AbstractNextSBridge) shadowOf(webView).getJavascriptInterface("NextSBridge");
        // setValue returns the JSON it was given.
        assertEquals("{\"key\":[{\"autoLogin\":\"1\"}]}", page.setValue("{\"key\":[{\"autoLogin\":\"1\"}]}"));
        // a token login keeps no password, and auto login needs one
        assertEquals("{\"autoLogin\":false}", page.getValue("{\"key\":[\"autoLogin\"]}"));
        page.callBridge("{\"cId\":\"callSaleChange\",\"callback\":\"fncSaleChanged\"}");
        // An unknown cId reaches no listener, so heard keeps its single entry.
        page.callBridge("{\"cId\":\"somethingElse\",\"callback\":\"fncOther\"}");
        assertEquals(List.of("fncSaleChanged"), heard);
    }
}
