package com.jalvenix.bizbox.oneffice.phone.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.AbstractNextSBridge;
import com.ixriren.bizbox.next.common.hybrid.HybridWebViewHelper;
import com.ixriren.bizbox.next.common.hybrid.NextSBridgeConfig;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.main.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The library's older web bridge: a page's NextSBridge.callBridge with callSaleChange reaches the app's listener. */
@RunWith(RobolectricTestRunner.class)
public class LegacyBridgeCallTest {

    @Test
    public void pageCallSaleChangeReachesTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NextSContext session = new NextSContext(activity);
        session.setToken("session-token");
        ((BizboxNextApplication) activity.getApplication()).setNextSContext(session);

        WebView webView = new WebView(activity);
        NextSBridgeConfig config = new NextSBridgeConfig();
        config.setActivity(activity);
        config.setWebView(webView);
        config.setLoginActivityClass(LoginNewActivity.class);
        List<String> heard = new ArrayList<>();
        assertTrue(new HybridWebViewHelper(activity, webView, null).init(new NextSBridge(config, heard::add)));

        AbstractNextSBridge page = (AbstractNextSBridge) shadowOf(webView).getJavascriptInterface("NextSBridge");
        page.callBridge("{\"cId\":\"callSaleChange\",\"callback\":\"fncSaleChanged\"}");
        page.callBridge("{\"cId\":\"somethingElse\",\"callback\":\"fncOther\"}");
        assertEquals(List.of("fncSaleChanged"), heard);
    }
}
