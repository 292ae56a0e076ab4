/*
 * Holds the Activity-bound handlers for commands run against a WebView. Subclasses supply the
 * navigation, photo, organization-selection and base-data hooks, while history, finishing, exit,
 * clipboard and a key-value store are implemented here. Stored values live in a private
 * SharedPreferences file named webData, and results go back to the page by filling a
 * ReturnJavascriptFuctionData and calling its callJavascriptFunction on the WebView.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Keep
public abstract class OnDefaultWebCommandPerformer {

    private Activity mActivity;

    public OnDefaultWebCommandPerformer(Activity activity) {
        this.mActivity = activity;
        // A null activity fails construction, and there is no setter, so the null checks in
        // backNavi and exitApp never see null on a built object.
        Objects.requireNonNull(mActivity, "Activity is null~!");
    }

    public abstract void goChatRoom(WebView webView, String param1, String param2);
    public abstract void goOrgProfile(WebView webView, String emailAddress, String mobileNumber, String uniqueKey);
    public abstract void gotoSet();
    public abstract void gotoHome();
    public abstract void gotoTel(String tel);
    public abstract void gotoPage(WebView webView, boolean isRefresh, String returnStart, String returnSuccess, String returnFail);
    public abstract void pickPhoto(boolean isDouble, ReturnJavascriptFuctionData javascriptFuctionData);
    public abstract void captureAndSketch();
    public abstract void logout();

    /**
     * Selection modes passed to selectOrg; what each one does is up to the subclass.
     */
    public enum TypeSelectOrgMode {
        multi,
        single,
        none
    }

    public enum TypeSelectDeptMode {
        select,
        dept,
        none
    }

    public abstract void selectOrg(TypeSelectOrgMode orgMode, TypeSelectDeptMode deptMode, List<NextSOrgSelectData> orgSelectData, ReturnJavascriptFuctionData javascriptFuctionData);

    public abstract void getBaseData(WebView webView, ReturnJavascriptFuctionData javascriptFuctionData);

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Goes back one entry only when the history allows it; otherwise nothing happens and the
     * Activity stays open.
     */
    public void backHistory(WebView webView) {
        if(webView == null) {
            return;
        }

        if(webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void backNavi() {
        if(mActivity == null) {
            return;
        }

        mActivity.finish();
    }

    /**
     * Sends the task to the background, finishes it (also removing it from recents from Lollipop
     * on), then kills this process; the kill runs even if the Activity check fails.
     */
    public void exitApp() {
        if(mActivity != null) {
            mActivity.moveTaskToBack(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mActivity.finishAndRemoveTask();
            } else {
                mActivity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Name of the SharedPreferences file that getData and setData share.
     */
    private final static String WEB_DATA_NAME = "webData";

    /**
     * Answers the page with a one-entry map of the key to the stored string, unparsed as setData
     * saved it; a missing key yields an empty string.
     */
    public void getData(WebView webView, String key, ReturnJavascriptFuctionData webData) {
        if (webView == null) { return; }
        // Without a callback there is nowhere to send the value, so nothing is read.
        if(webData == null) { return; }

        SharedPreferences preferences = mActivity.getSharedPreferences(WEB_DATA_NAME, Activity.MODE_PRIVATE);
        String value = preferences.getString(key, "");

        Map<String, Object> returnData = new HashMap<>();
        returnData.put(key, value);

        webData.setResult(returnData);
        webData.callJavascriptFunction(webView);
    }

    /**
     * Wraps one pair in a map for the map form; a null WebView or an empty or null key is dropped
     * before any write, and the page gets no reply.
     */
    public void setData(WebView webView, String key, String value, ReturnJavascriptFuctionData webData) {
        if(webView == null) { return; }

        if(key == null || key.length() == 0) {
            return;
        }

        Map<String, Object> setData  = new HashMap<>();
        setData.put(key,value);
        setData(webView, setData, webData);
    }

    public void setData(WebView webView, Map<String, Object> setData, ReturnJavascriptFuctionData webData) {
        if(webView == null) { return; }

        if(setData == null || setData.isEmpty()) {
            return;
        }

        SharedPreferences preferences = mActivity.getSharedPreferences(WEB_DATA_NAME, Activity.MODE_PRIVATE);

        // Each value is turned into JSON by JacksonJsonUtils and written with its own commit; a
        // value that fails to convert is skipped while the others are still saved.
        for(String key : setData.keySet()) {
            if(key == null || key.length() == 0) { continue; }
            Object valueObj = setData.get(key);
            try {
                String jsonString = JacksonJsonUtils.toJsonString(valueObj);
                // commit writes synchronously, so the value is saved before the page is answered.
                preferences.edit().putString(key, jsonString).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The reply is an empty map that only signals the save is done.
        if(webData == null) { return; }

        Map<String, Object> returnData = new HashMap<>();
        webData.setResult(returnData);
        webData.callJavascriptFunction(webView);

    }

    /**
     * Returns false for a null WebView, a message StringUtils.isNullOrEmpty rejects, or a missing
     * context; otherwise it replaces the primary clip with a plain-text clip labelled text.
     */
    public boolean saveClipBoard(WebView webView, String message) {
        if(webView == null) {
            return false;
        }

        if(StringUtils.isNullOrEmpty(message)) {
            return false;
        }

        Context context = webView.getContext();
        if(context == null) {
            return false;
        }

        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clipData = ClipData.newPlainText("text", message);
        clipboardManager.setPrimaryClip(clipData);
        return true;
    }
}
