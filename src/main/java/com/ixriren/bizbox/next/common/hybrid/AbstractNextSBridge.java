/*
 * Exposes native actions to JavaScript running in a WebView. Each @JavascriptInterface method logs
 * the call and then does one of four things: starts an Android activity, reads or writes private
 * preferences, downloads and opens a file, or passes the work to a protected hook that a subclass
 * supplies. The constructor copies the activity and context out of the config, and later methods
 * use those fields plus the config's activity classes and WebView. Page arguments arrive as JSON
 * text and become maps through getJsonData, and results go back through getJsonString. Replies
 * reach the page as return values or through a callback function name carried to another activity
 * or to callbackSelect.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.JavascriptInterface;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.R;
import com.ixriren.bizbox.next.common.helper.network.FileDownloadListener;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.helper.view.BarProgressDialogHelper;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.ixriren.bizbox.next.common.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractNextSBridge {

    private static final String TAG = "AbstractNextSBridge";

    /**
     * Set once from the config in the constructor, so every call uses the activity the bridge was
     * built for.
     */
    protected Activity activity = null;
    protected NextSContext nextSContext = null;

    /**
     * The getValueInner and setValueInner methods both use this one preferences file, so values
     * the page stores are read back from the same place.
     */
    protected static final String WEB_DATA_NAME = "webData";

    protected NextSBridgeConfig config;

    public AbstractNextSBridge(NextSBridgeConfig config) {
        this.config = config;
        activity = config.getActivity();
        nextSContext = config.getNextSContext();
    }

    public Class<?> getLoginActivityClass() {
        return config.getLoginActivityClass();
    }

    /**
     * Parses the page's JSON into a plain map whose nested arrays and objects come back as lists
     * and maps, which callers cast without checks. Malformed JSON throws to the caller.
     */
    protected Map<String, Object> getJsonData(String strParam) throws Exception {
        return JacksonJsonUtils.toBeanObject(strParam, HashMap.class);
    }

    protected String getJsonString(Map<String, Object> param) throws Exception {
        return JacksonJsonUtils.toJsonString(param);
    }

    /**
     * 메인화면
     */
    @JavascriptInterface
    public void gotoHome() {
        gotoHome(null);
    }

    /**
     * A non-empty callback name travels as the "callback" extra. The flags bring an existing home
     * activity to the front and clear the activities above it, rather than stacking another home
     * screen.
     */
    @JavascriptInterface
    public void gotoHome(String callback) {
        NextSLoger.LOGd(TAG, "gotoHome - callback=" + callback);
        Intent mainIntent = new Intent(activity, config.getHomeActivityClass());
        if (!StringUtils.isNullOrEmpty(callback)) {
            mainIntent.putExtra("callback", callback);
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(mainIntent);
    }

    @JavascriptInterface
    public void gotoPage(String url, String push) {
        gotoPage(url, push, null);
    }

    /**
     * 다른 창열기
     */
    @JavascriptInterface
    public void gotoPage(final String url, String push, String orientation) {
        NextSLoger.LOGd(TAG, "gotoPage - url=" + url + ", push=" + push + ", orientation=" + orientation);
        if (StringUtils.isNullOrEmpty(url)) {
            NextSLoger.LOGe(TAG, "gotoPage error - url is null or empty");
            return;
        }
        // An empty push value or "current" reloads this same WebView. The load is posted because
        // bridge methods run off the UI thread and the WebView must be driven from it.
        if (StringUtils.isNullOrEmpty(push) || "current".equals(push)) {
            config.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    HybridWebViewHelper.loadLocalFile(config.getWebView(), url);
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            if (!StringUtils.isNullOrEmpty(orientation)) {
                bundle.putString("orientation", orientation);
            }
            // "push" opens a new web view activity with request code 999, so this activity
            // receives its result, such as the callback that gotoPop sets. Values other than
            // empty, "current", "push" and "cpush" do nothing.
            if ("push".equals(push)) {
                Intent intent = new Intent(activity, config.getWebViewActivityClass());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 999);
            } else if ("cpush".equals(push)) {
                Intent cpushIntent = new Intent(activity, config.getHomeActivityClass());
                cpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                bundle.putStringArray("activityNavigation", new String[]{config.getWebViewActivityClass().getName()});
                cpushIntent.putExtras(bundle);
                activity.startActivity(cpushIntent);
            }
        }
    }

    /**
     * 현재창 닫기
     */
    @JavascriptInterface
    public void gotoPop() {
        gotoPop(null);
    }

    @JavascriptInterface
    public void gotoPop(String callback) {
        NextSLoger.LOGd(TAG, "gotoPop - callback:" + callback);
        // A result is set only when a callback is given. Otherwise the activity finishes without
        // calling setResult.
        if (!StringUtils.isNullOrEmpty(callback)) {
            Intent data = new Intent();
            data.putExtra("callback", callback);
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }

    /**
     * 외부 창열기
     */
    @JavascriptInterface
    public void gotoUrl(String url) {
        gotoUrl(url, null);
    }

    @JavascriptInterface
    public void gotoUrl(final String url, String target) {
        NextSLoger.LOGd(TAG, "gotoUrl - url=" + url + ", target=" + target);
        // Lets whatever app handles ACTION_VIEW for the URI open it, for example a browser for an
        // http link.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * 바이너리 파일(이미지, 문서 등등) 오픈을요청
     */
    @JavascriptInterface
    public void gotoFile(String type, String url, final String fileName) {
        NextSLoger.LOGd(TAG, "gotoFile - type=" + type + ", url=" + url + ", fileName=" + fileName);
        // For "map", url holds the coordinates. "37.5,127.0" becomes "geo:37.5,127.0", and an
        // empty url falls back to "geo:0.0,0.0". No download happens on this branch.
        if ("map".equals(type)) {
            Uri uri = Uri.parse("geo:" + (StringUtils.isNullOrEmpty(url) ? "0.0,0.0" : url));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            return;
        }
        if (StringUtils.isNullOrEmpty(url) || StringUtils.isNullOrEmpty(fileName)) {
            NextSLoger.LOGe(TAG, "gotoFile error - url or fileName is null or empty");
            return;
        }
        final File path = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Without the external downloads folder there is nowhere to save the file.
        if (path == null) {
            NextSLoger.LOGe(TAG, "gotoFile error - download folder is unavailable");
            return;
        }
        // Rejects names that resolve outside the downloads folder, such as "../x" or an absolute
        // path, before anything is written.
        if (!isInsideFolder(path, fileName)) {
            NextSLoger.LOGe(TAG, "gotoFile error - fileName is outside of download folder: " + fileName);
            return;
        }
        // gotoFileProcessUi attaches the listener before the task starts, so the progress dialog
        // is created in onPreStart before any progress callback needs it.
        final FileRequestTask fileRequestTask = new FileRequestTask(nextSContext);
        gotoFileProcessUi(fileName, path, fileRequestTask);
        final String strUrl = url;
        // This method is called on the JavaScript bridge thread, so the download is started from
        // the UI thread instead.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileRequestTask.executeParallel(strUrl, path.getAbsolutePath(), fileName);
            }
        });
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links before comparing. With base /d and name
     * "a.pdf", the result /d/a.pdf passes. The name "../b" gives /b and fails. The names "" and
     * "." resolve to /d itself and fail because a trailing separator is required. An IOException
     * also counts as outside.
     */
    private static boolean isInsideFolder(File base, String fileName) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = new File(base, fileName).getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The MIME type is guessed from the file name's extension, so "report.pdf" maps to
     * application/pdf and a PDF viewer is chosen. If no app accepts the intent, startActivity
     * throws and the user sees the viewer-not-found message instead.
     */
    protected void fileFinishProcess(File path, String fileName) {
        File file = new File(path, fileName);
        String filePath = file.getAbsolutePath();
        try {
            Uri uri = Uri.parse("file://" + filePath);
            String mime = URLConnection.getFileNameMap().getContentTypeFor(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, mime);
            activity.startActivity(intent);
        } catch (Exception e) {
            NextSLoger.LOGe(TAG, "open file error - " + filePath, e);
            String message = activity.getString(R.string.download_viewer_not_found);
            AlertHelper.showError(activity, message);
        }
    }

    protected void gotoFileProcessUi(final String fileName, final File path, final FileRequestTask fileRequestTask) {
        // The dialog lives inside the listener. Every later callback dereferences it, so
        // onPreStart must run first. Cancelling the dialog cancels the download task.
        fileRequestTask.setFileDownLoadListener(new FileDownloadListener() {
            @Override
            public void onPreStart(Object param) {
                this.dialogHelper = new BarProgressDialogHelper(activity, config.getBarProgressDialogConfig(), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        fileRequestTask.cancel(true);
                    }
                });
                // The maximum of 100 is replaced by the real total once onStart reports the file
                // size.
                dialogHelper.show("Downloading...", 100, "KB");
            }

            private BarProgressDialogHelper dialogHelper = null;

            @Override
            public void onStart(Object param, long fileTotalSize) {
                dialogHelper.setProgress("Downloading...", fileTotalSize, 0, "KB");
            }

            @Override
            public void onProgress(Object param, long fileTotalSize, long fileSize, int percentage) {
                dialogHelper.setProgress("Downloading...", fileTotalSize, fileSize, "KB");
            }

            @Override
            public void onFinish(Object param, long fileTotalSize, File file) {
                dialogHelper.dismiss();

                // Opens the file by the requested folder and name rather than the File passed to
                // this callback.
                fileFinishProcess(path, fileName);
            }

            @Override
            public void onCancel(Object param) {
                dialogHelper.dismiss();
            }

            @Override
            public void onError(Object param, Exception error) {
                dialogHelper.dismiss();
                NextSLoger.LOGe(TAG, "file download error - " + fileName, error);
                // The dialog is dismissed before the error alert appears, so the two are never
                // shown together.
                AlertHelper.showError(activity, error);
            }
        });
    }

    /**
     * 조직도호출(Callback함수)
     */
    @JavascriptInterface
    public void callOrgSrch(String strName, String callback) {
        callOrgSrchNameProcess(strName, callback);
    }

    /**
     * 조직도로 이동
     */
    @JavascriptInterface
    public void gotoOrgSrch(String strParam) {
        NextSLoger.LOGd(TAG, "gotoOrgSrch - strParam:" + strParam);
        try {
            // Reads the "ID" and "NM" keys. A missing key passes null on, while a parse failure or
            // a non-string value is caught and only printed.
            Map<String, Object> jsonData = getJsonData(strParam);
            gotoOrgSrchProcess((String) jsonData.get("ID"), (String) jsonData.get("NM"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 메시지 전송화면으로 이동
     */
    @JavascriptInterface
    public void gotoMsgSend(String id, String name, String subject, String file, String contents) {
        gotoMsgSendProcess(id, name, subject, file, contents);
    }

    /**
     * 이메일 전송 화면으로 이동
     */
    @JavascriptInterface
    public void gotoEmailSend(String strParam) {
        NextSLoger.LOGd(TAG, "gotoEmailSend - strParam:" + strParam);
        if (StringUtils.isNullOrEmpty(strParam)) {
            NextSLoger.LOGe(TAG, "gotoEmail error - email is null or empty");
        }

        try {
            Map<String, Object> jsonData = getJsonData(strParam);
            String strEmail = (String) jsonData.get("EMAIL");
            String strSubject = (String) jsonData.get("SUBJECT");
            String strContents = (String) jsonData.get("CONTENTS");

            NextSLoger.LOGd(TAG, "gotoEmailSend - strEmail:" + strEmail + ", strSubject:" + strSubject + ", strContents:" + strContents);
            String[] strValue = new String[1];
            strValue[0] = strEmail;
            if (strEmail.indexOf(',') != -1) {
                strValue = strEmail.split("\\,");
            }

            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, strValue);
            i.putExtra(Intent.EXTRA_SUBJECT, strSubject);
            i.putExtra(Intent.EXTRA_TEXT, strContents);
            // The message/rfc822 type narrows the chooser to apps that handle email.
            i.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(i, "이메일 전송"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 환경설정 화면으로 이동
     */
    @JavascriptInterface
    public void gotoSet() {
        NextSLoger.LOGd(TAG, "gotoSet");
        gotoSetUi();
    }

    protected void gotoSetUi() {
        Intent settingIntent = new Intent(activity, config.getSettingActivityClass());
        settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(settingIntent);
    }

    /**
     * 종료(어플종료)
     */
    @JavascriptInterface
    public void exitApp() {
        NextSLoger.LOGd(TAG, "exitApp");
        // Sends the whole task to the background, then finishes only this activity. Other
        // activities in the task stay alive.
        activity.moveTaskToBack(true);
        activity.finish();
    }

    /**
     * 화면 종료 후 메인화면으로 이동(웹종료)
     */
    @JavascriptInterface
    public void exitWeb() {
        NextSLoger.LOGd(TAG, "exitWeb");
        Intent mainIntent = new Intent(activity, config.getHomeActivityClass());
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(mainIntent);
    }

    /**
     * 로그아웃
     */
    @JavascriptInterface
    public void exitLogin() {
        NextSLoger.LOGd(TAG, "exitLogin");
        logout();
    }

    /**
     * Logout is handed to the home activity through the "logout" extra, with the same clear-top
     * flags used when returning home.
     */
    private void logout() {
        Intent mainIntent = new Intent(activity, config.getHomeActivityClass());
        mainIntent.putExtra("logout", true);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(mainIntent);
    }

    /**
     * 기초정보 취득 함수
     */
    @JavascriptInterface
    public String callBaseData() {
        NextSLoger.LOGe(TAG, "callBaseData()------------------------------------");
        return callBaseDataFromApp();
    }

    @JavascriptInterface
    public String getProtocolUrl(String code) {
        NextSLoger.LOGd(TAG, "getProtocolUrl - protocolId=" + code);
        // Reads the application's current context rather than the field, so a context cleared
        // after construction is noticed. If the context or its token is missing, the user is
        // logged out and an empty string is returned.
        NextSContext nextSContext = ((NextSApplication) activity.getApplication()).getNextSContext();
        if (nextSContext == null || nextSContext.getToken() == null) {
            NextSLoger.LOGw(TAG, "getProtocolUrl when NextSContext is gone!");
            logout();
            return "";
        }
        return nextSContext.getProtocolUrl(code);
    }

    protected abstract String callBaseDataFromApp();

    /**
     * 앱 데이터 취득 함수
     */
    @JavascriptInterface
    public String callApp(String type, String param) {
        // The param JSON is parsed, passed to getAppData, and the returned map is serialized. Any
        // exception along the way, including bad JSON, yields "".
        NextSLoger.LOGd(TAG, "callApp - key=" + type + ", param=" + param);
        try {
            Map<String, Object> jsonData = getAppData(type, getJsonData(param));
            return getJsonString(jsonData);
        } catch (Exception e) {
            NextSLoger.LOGe(TAG, "callApp error", e);
            return "";
        }
    }

    /**
     * Serves no type by default and returns null. Subclasses override this to answer callApp
     * requests.
     */
    protected Map<String, Object> getAppData(String type, Map<String, Object> params) {
        NextSLoger.LOGe(TAG, "getAppData - no app data for type=" + type);
        return null;
    }

    @JavascriptInterface
    public String callGps() {
        NextSLoger.LOGd(TAG, "callGps");

        // TODO gps정보 호출(미구현)
        return null;
    }

    /**
     * 앨범에 저장된 사진을 불러오는 기능
     */
    @JavascriptInterface
    public void callPhoto(String callback) {
        NextSLoger.LOGd(TAG, "callPhoto");
        callPhotoProcess(callback);
    }

    protected void callPhotoProcess(String callback) {
        throw new IllegalStateException("callPhoto not define~!");
    }

    /**
     * BarCode 인식 함수
     */
    @JavascriptInterface
    public void callBarcode(String callback) {
        NextSLoger.LOGd(TAG, "callBarCode - callback=" + callback);
        callBarcodeProcess(callback);
    }

    /**
     * The scanner starts with request code 888 and carries the callback name as an extra. The
     * flags reuse an existing scanner instance instead of stacking a new one.
     */
    protected void callBarcodeProcess(String callback) {
        Intent intent = new Intent(activity, config.getScanActivityClass());
        intent.putExtra("callback", callback);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 888);
    }

    /**
     * 달력으로 날짜 선택 함수
     */
    @JavascriptInterface
    public void callDatePick(String defaultDate, String callback) {
        NextSLoger.LOGd(TAG, "callDataPick defaultDate=" + defaultDate + ", callback=" + callback);
        callDatePickUi(defaultDate, callback);
    }

    protected abstract void callDatePickUi(String defaultDate, String callback);

    /**
     * Calls the named JavaScript function in this bridge's WebView with the selected value as its
     * argument.
     */
    protected void callbackSelect(String callback, String value) {
        HybridWebViewHelper.callJavaScript(config.getWebView(), callback, value);
    }

    /**
     * Alert버튼형식으로 선택하는 리스트 출력 함수
     */
    @JavascriptInterface
    public void callSelButton(String param, String callback, String cancelView) throws Exception {
        NextSLoger.LOGd(TAG, "callSelButton param=" + param + ", callback=" + callback + ", cancelView=" + cancelView);
        Map<String, Object> jsonData = getJsonData(param);
        // Expects {"title":..., "data":[{...}]}, where data is a list of string maps. The cancel
        // option is shown only when cancelView is exactly "Y", so null or "y" hides it. Parse and
        // cast errors propagate to the caller.
        callSelButtionUi((String) jsonData.get("title"), (List<Map<String, String>>) jsonData.get("data"), callback, "Y".equals(cancelView));
    }

    protected abstract void callSelButtionUi(String title, List<Map<String, String>> data, String callback, boolean isCancel);

    /**
     * Select Bar 형식으로 선택하는 리스트 출력 함수
     */
    @JavascriptInterface
    public void callSelWheel(String param, String callback) throws Exception {
        NextSLoger.LOGd(TAG, "callSelWheel param=" + param + ", callback=" + callback);
        Map<String, Object> jsonData = getJsonData(param);
        // Expects "defaultSelect" and a "data" list of string maps. Bad JSON or a wrong type
        // throws to the caller.
        callSelWheelUi((String) jsonData.get("defaultSelect"), (List<Map<String, String>>) jsonData.get("data"), callback);
    }

    protected abstract void callSelWheelUi(String defaultSelect, List<Map<String, String>> data, String callback);

    /**
     * 저장된 데이터를 가져오는 함수
     */
    @JavascriptInterface
    public String getValue(String param) throws Exception {
        // Expects {"key":[names]} and returns a map of each name to its value. "appVer" comes from
        // the package version and "autoLogin" from the stored login settings, while other names
        // come from preferences. For example, ["appVer","theme"] gives
        // {"appVer":<version>,"theme":""} when theme was never set. Repeated names collapse into
        // one entry, and a missing "key" list throws.
        NextSLoger.LOGd(TAG, "getValue param=" + param);
        Map<String, Object> jsonData = getJsonData(param);
        List<String> keyList = (List<String>) jsonData.get("key");

        Map<String, Object> data = new HashMap<String, Object>();
        for (String key : keyList) {
            if ("appVer".equals(key)) {
                data.put(key, SystemUtils.getPackageVersionName(activity));
                continue;
            }
            if ("autoLogin".equals(key)) {
                LoginInfo loginInfo = new LoginInfo(activity, null, config.getLoginAppType());
                data.put(key, loginInfo.isAutoLogin());
                continue;
            }
            data.put(key, getValueInner(key));
        }
        return getJsonString(data);
    }

    /**
     * A key that was never stored reads as an empty string.
     */
    protected Object getValueInner(String key) {
        SharedPreferences preferences = activity.getSharedPreferences(WEB_DATA_NAME, Activity.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * 데이터를 저장하는 함수
     */
    @JavascriptInterface
    public String setValue(String param) throws Exception {
        // Expects {"key":[{name:value},...]} and writes each entry. It returns {"key":[...]}
        // listing the maps whose entries were stored, and a map with several stored entries
        // appears once per entry. Values must be strings, because they are cast to String.
        NextSLoger.LOGd(TAG, "setValue param=" + param);
        Map<String, Object> jsonData = getJsonData(param);
        List<Map<String, String>> keyList = (List<Map<String, String>>) jsonData.get("key");
        Map<String, Object> data = new HashMap<String, Object>();
        List<Map<String, String>> successList = new ArrayList<Map<String, String>>();
        for (Map<String, String> map : keyList) {
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                // "1" turns on both auto login and saved ID. Any other integer turns auto login
                // off and leaves the saved-ID setting untouched. A non-integer value is logged,
                // skipped, and left out of the success list.
                if ("autoLogin".equals(key)) {
                    LoginInfo loginInfo = new LoginInfo(activity, null, config.getLoginAppType());
                    try {
                        int i = Integer.parseInt(value);
                        if (i == 1) {
                            loginInfo.setSaveId(true);
                        }
                        loginInfo.setAutoLogin(i == 1);
                        loginInfo.writeToSharedPreferences(activity);
                        successList.add(map);
                        continue;
                    } catch (NumberFormatException e) {
                        NextSLoger.LOGe(TAG, "setValue autoLogin error value=" + value);
                        continue;
                    }
                }
                if (setValueInner(key, value)) {
                    successList.add(map);
                }
            }
        }
        data.put("key", successList);
        return getJsonString(data);
    }

    protected boolean setValueInner(String key, String value) {
        SharedPreferences preferences = activity.getSharedPreferences(WEB_DATA_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        // commit writes synchronously, so a getValue call right after this one sees the new value.
        // The method reports success for every key.
        edit.commit();
        return true;
    }

    /**
     * 알림, 쪽지이동
     */
    @JavascriptInterface
    public void gotoUC(String code) {
        callgotoUC(code);
    }

    protected abstract void callgotoUC(String code);

    /**
     * 브릿지호출 To Application
     */
    @JavascriptInterface
    public void callBridge(String param) {
        NextSLoger.LOGe(TAG, "callBridge ---------------------");
        callBridgeForApp(param);
    }


    /**
     * 스마인노트 활용
     */
    @JavascriptInterface
    public void gotoCaptureMemo() {
        // Sends a fixed command string through the same hook that callBridge uses.
        callBridgeForApp("gotoCaptureMemo");
    }


    /**
     * 네비 메뉴 보여줌
     */
    @JavascriptInterface
    public void gotoShowMenu() {
        // Sends a fixed command string through the same hook that callBridge uses.
        callBridgeForApp("gotoShowMenu");
    }

    /**
     * Receives both raw callBridge strings from the page and the fixed command names
     * "gotoCaptureMemo" and "gotoShowMenu".
     */
    protected abstract void callBridgeForApp(String param);

    protected abstract void callOrgSrchNameProcess(String strName, String callback);

    protected abstract void gotoMsgSendProcess(String id, String name, String subject, String file, String contents);

    protected abstract void gotoOrgSrchProcess(String id, String name);

}
