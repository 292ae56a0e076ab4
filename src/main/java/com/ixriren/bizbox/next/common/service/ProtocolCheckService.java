/*
 * Prepares and handles the protocol check step that comes before login. It builds the check URL
 * from login and device details, then reads the server reply and either stops for an app update or
 * returns a Bundle of protocol definitions keyed by protocol id. The same instance later hands its
 * DeviceInfo and LoginInfo to LoginService, so its data flows into the login request. checkUpdate
 * runs inside process and may show a dialog that finishes the calling Activity. For BIZBOX_ALPHA
 * and PEOPLE_POWER, setAppType must be called before createURLString because the query includes
 * that value.
 */
package com.ixriren.bizbox.next.common.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.R;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.helper.view.AlertCancelHandler;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.ProtocolInfo;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.ixriren.bizbox.next.common.utils.SystemUtils;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ProtocolCheckService {
    private static final String TAG = "ProtocolCheckService";

    private DeviceInfo deviceInfo;

    private LoginInfo loginInfo;
    /**
     * Used only in the URL for BIZBOX_ALPHA and PEOPLE_POWER; null until setAppType is called.
     */
    private String appType;

    private String serverUrl;
    private String langCode;

    /**
     * Kept for the update check: an Activity here lets checkUpdate show a dialog, and any other
     * Context gets a toast.
     */
    private Context context;

    public ProtocolCheckService(Context context, String langCode, LoginInfo loginInfo, String serverUrl) {
        deviceInfo = new DeviceInfo(context);
        this.context = context;
        this.loginInfo = loginInfo;
        this.langCode = langCode;
        // A null or empty language code falls back to "kr", so the URL always carries a langCode.
        if (langCode == null || langCode.length() == 0) {
            this.langCode = "kr";
        }
        this.serverUrl = serverUrl;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public String createURLString() throws UnsupportedEncodingException {
        // Switching on a null app type throws NullPointerException, so loginInfo must carry one.
        LoginAppType loginAppType = loginInfo.getLoginAppType();
        StringBuffer strBuilder = new StringBuffer();
        // A query string is appended only for the three app types below; any other type returns
        // serverUrl unchanged.
        strBuilder.append(serverUrl);

        switch (loginAppType) {
            case BIZBOX_ALPHA:
            case PEOPLE_POWER:
                strBuilder.append("?mobileId=");
                // mobileId, appType and appVer are appended as they are, while loginId, osVer,
                // model and langCode go through UTF-8 URL encoding, which throws
                // NullPointerException on a null value.
                strBuilder.append(loginInfo.getMobileId());
                strBuilder.append("&loginId=");
                strBuilder.append(URLEncoder.encode(loginInfo.getLoginId(), "utf-8"));
                strBuilder.append("&appType=");
                strBuilder.append(getAppType());
                strBuilder.append("&appVer=");
                strBuilder.append(deviceInfo.getAppVersion());
                strBuilder.append("&osType=");
                strBuilder.append("02");
                strBuilder.append("&osVer=");
                strBuilder.append(URLEncoder.encode(deviceInfo.getOsVersion(), "utf-8"));
                strBuilder.append("&model=");
                strBuilder.append(URLEncoder.encode(deviceInfo.getModel(), "utf-8"));
                // langCode url append 처리
                strBuilder.append("&langCode=");
                strBuilder.append(URLEncoder.encode(langCode, "utf-8"));
                break;
            // Builds the same query as above, except that appType is the fixed "51" instead of the
            // value from setAppType.
            case BIZCUBE:
                strBuilder.append("?mobileId=");
                strBuilder.append(loginInfo.getMobileId());
                strBuilder.append("&loginId=");
                strBuilder.append(URLEncoder.encode(loginInfo.getLoginId(), "utf-8"));
                strBuilder.append("&appType=");
                strBuilder.append("51");
                strBuilder.append("&appVer=");
                strBuilder.append(deviceInfo.getAppVersion());
                strBuilder.append("&osType=");
                strBuilder.append("02");
                strBuilder.append("&osVer=");
                strBuilder.append(URLEncoder.encode(deviceInfo.getOsVersion(), "utf-8"));
                strBuilder.append("&model=");
                strBuilder.append(URLEncoder.encode(deviceInfo.getModel(), "utf-8"));
                // langCode url append 처리
                strBuilder.append("&langCode=");
                strBuilder.append(URLEncoder.encode(langCode, "utf-8"));
                break;
            default:
                break;
        }

        return strBuilder.toString();
    }

    /**
     * Returns null when an update was demanded, so callers must stop the flow on null. Otherwise
     * each entry of protocolList becomes a ProtocolInfo stored under its protocol id.
     */
    public Bundle process(GatewayResponse response) {
        Map<String, Object> result = response.getResult();

        // 앱 버전 체크
        if (checkUpdate(result)) {
            return null;
        }

        Bundle protocolBundle = new Bundle();

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> protocolList = (List<Map<String, Object>>) result.get("protocolList");
        for (Map<String, Object> protocolMap : protocolList) {
            ProtocolInfo protocolInfo = new ProtocolInfo(protocolMap);
            protocolBundle.putParcelable(protocolInfo.getProtocolId(), protocolInfo);

            NextSLoger.LOGd_Service(
                    TAG,
                    "protocolInfo.getProtocolId():" + protocolInfo.getProtocolId() + ", protocolInfo.getProtocolNm():"
                            + protocolInfo.getProtocolNm() + ", protocolInfo.getProtocolUrl():"
                            + protocolInfo.getProtocolUrl());
        }

        return protocolBundle;
    }

    public boolean checkUpdate(Map<String, Object> result) {
        @SuppressWarnings("unchecked")
        Map<String, Object> appVer = (Map<String, Object>) result.get("appVer");
        NextSLoger.LOGd_Service(TAG, "checkUpdate() appVer=" + appVer);
        // No appVer block means no update check.
        if (appVer == null) return false;

        int currentVersion = SystemUtils.getPackageVersionCode(context);
        // Stays 0 when the text is not a number, and the comparison below then runs against 0.
        int serverVersion = 0;
        try {
            String serverVer = (String) appVer.get("ver");
            if (StringUtils.isNullOrEmpty(serverVer)) {
                return false;
            }
            serverVersion = Integer.parseInt(serverVer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NextSLoger.LOGd_Service(TAG, "checkUpdate() currentVersion=" + currentVersion);
        NextSLoger.LOGd_Service(TAG, "checkUpdate() serverVersion=" + serverVersion);

        // Example: installed code 120 and server "125" give 120 < 125, so the prompt is shown; an
        // equal or newer install returns false.
        if (currentVersion < serverVersion) {
            final String url = (String) appVer.get("url");
            String strMsg = (String) appVer.get("msg");

            NextSLoger.LOGd_Service(TAG, "checkUpdate() url=" + url);
            NextSLoger.LOGd_Service(TAG, "checkUpdate() strMsg=" + strMsg);

            // Without a download URL the newer version is ignored and the flow continues.
            if (StringUtils.isNullOrEmpty(url)) {
                return false;
            }

            if (StringUtils.isNullOrEmpty(strMsg)) {
                strMsg = context.getResources().getString(R.string.update_alert);
            }

            // The dialog does not block, so true is returned at once and the Activity is finished
            // later from the button handlers.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                AlertHelper.showAlertOneButton(true,
                        activity, activity.getString(R.string.update_title),
                        R.drawable.ico_dialog_alert, strMsg,
                        null, -1, new AlertCancelHandler() {
                            @Override
                            public void onConfirm() {
                                // Checks the outer context again because the handler runs later,
                                // then opens the update URL.
                                Activity activity = null;
                                if (ProtocolCheckService.this.context instanceof Activity) {
                                    activity = (Activity) ProtocolCheckService.this.context;
                                }

                                if (activity == null) {
                                    return;
                                }

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                                // A missing handler for the URL is only printed; the Activity
                                // still finishes below.
                                try {
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // Before closing, gives the caller RESULT_CANCELED with the extra
                                // finish set to true.
                                Intent intentFinish = new Intent();
                                intentFinish.putExtra("finish", true);
                                activity.setResult(Activity.RESULT_CANCELED, intentFinish);
                                activity.finish();
                            }

                            @Override
                            public void onCancel() {
                                Activity activity = null;
                                if (ProtocolCheckService.this.context instanceof Activity) {
                                    activity = (Activity) ProtocolCheckService.this.context;
                                }

                                if (activity == null) {
                                    return;
                                }
                                // Cancelling closes the Activity without setting a result.
                                activity.finish();
                            }
                        });
            } else { // service 등, activity 가 아닐때.
                // Without an Activity only a toast is shown, yet true is still returned, so
                // process still stops.
                Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Serialises the raw protocolList to JSON; returns null and logs the error when serialisation
     * fails.
     */
    public static String getProtocolListString(GatewayResponse response) {
        Map<String, Object> resultMap = response.getResult();
        List<Object> protocolList = (List<Object>) resultMap.get("protocolList");
        try {
            return JacksonJsonUtils.toJsonString(protocolList);
        } catch (JsonGenerationException e) {
            NextSLoger.LOGe_Service(TAG, "getProtocolListString error", e);
        } catch (JsonMappingException e) {
            NextSLoger.LOGe_Service(TAG, "getProtocolListString error", e);
        } catch (Exception e) {
            NextSLoger.LOGe_Service(TAG, "getProtocolListString error", e);
        }

        return null;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
