package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** A nexts:// link is decoded into WebCallData and answered by its command through the page's return function. */
@RunWith(RobolectricTestRunner.class)
public class NextsCallCommandTest {

    @Test
    public void setThenGetAnswersThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's WebView has no handler of its own; the page's answer is posted to the main looper
        WebView webView = new WebView(activity) {
            @Override
            public Handler getHandler() {
                return new Handler(Looper.getMainLooper());
            }
        };
        NextSWebViewClient client = new NextSWebViewClient(activity,
                new WebCommandFactory(new DefaultWebCommandBaseData(new Performer(activity)))) {
            @Override
            public void callTel(String url) {
            }
        };

        assertTrue(client.shouldOverrideUrlLoading(webView, nexts("{\"command\":\"set\",\"param\":{\"key\":\"memo\",\"val\":\"hello\"}}")));
        client.shouldOverrideUrlLoading(webView,
                nexts("{\"command\":\"get\",\"param\":{\"key\":\"memo\"},\"returnFunction\":\"onGet\",\"taskId\":\"t7\"}"));
        ShadowLooper.idleMainLooper();

        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onGet("));
        assertTrue(js, js.contains("\"taskId\":\"t7\"") && js.contains("hello"));
    }

    private static String nexts(String json) throws Exception {
        return "nexts://" + Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    private static class Performer extends OnDefaultWebCommandPerformer {
        Performer(Activity activity) { super(activity); }
        @Override public void goChatRoom(WebView webView, String param1, String param2) { }
        @Override public void goOrgProfile(WebView webView, String emailAddress, String mobileNumber, String uniqueKey) { }
        @Override public void gotoSet() { }
        @Override public void gotoHome() { }
        @Override public void gotoTel(String tel) { }
        @Override public void gotoPage(WebView webView, boolean isRefresh, String returnStart, String returnSuccess, String returnFail) { }
        @Override public void pickPhoto(boolean isDouble, ReturnJavascriptFuctionData javascriptFuctionData) { }
        @Override public void captureAndSketch() { }
        @Override public void logout() { }
        @Override public void selectOrg(TypeSelectOrgMode orgMode, TypeSelectDeptMode deptMode, List<NextSOrgSelectData> orgSelectData, ReturnJavascriptFuctionData javascriptFuctionData) { }
        @Override public void getBaseData(WebView webView, ReturnJavascriptFuctionData javascriptFuctionData) { }
    }
}
