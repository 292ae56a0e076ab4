/*
 * Builds the body of the logout call. The constructor copies the company identifiers out of a
 * CompanyData, keeps the mobile, login and app-type ids, and reads the device id from the Context.
 * getRequestBody later turns these values into a map, and responseClassData tells the
 * NetworkConfig base to read the reply as a LogoutResponse.
 */
package com.jalvenix.bizbox.oneffice.phone.core.request;

import android.content.Context;

import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.core.response.LogoutResponse;
import com.jalvenix.bizbox.oneffice.phone.data.RequestCompanyInfo;
import com.jalvenix.bizbox.oneffice.phone.main.data.CompanyData;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * description    : 로그아웃
 */
public class LogoutRequest extends NetworkConfig {

    private RequestCompanyInfo companyInfo = null;

    private String logoutMobileId = null;
    private String logoutLoginId = null;
    private String logoutAppType = null;
    private String logoutDeviceId = null;

    public LogoutRequest(Context context, NextSContext s, CompanyData companyData, String mobileId, String loginId, String appType){
        super(s, "P329");

        // Throws a NullPointerException if companyData is null, because RequestCompanyInfo reads
        // each of its fields directly.
        companyInfo = new RequestCompanyInfo(companyData);
        logoutMobileId = mobileId;
        logoutLoginId = loginId;
        logoutAppType = appType;
        // The device id is read once, here, and not again when the body is built.
        logoutDeviceId = DeviceInfo.getDeviceId(context);
    }

    @Override
    public Map<String, Object> getRequestBody() throws Exception {
        Map<String, Object> body = new HashMap<String, Object>();

        // The bean goes through JacksonJsonUtils instead of being put as is; a conversion failure
        // propagates out of this method.
        body.put("companyInfo", JacksonJsonUtils.toBeanObject(companyInfo, Object.class));

        // Null ids are sent as empty strings, so all four keys are always present with String
        // values; a null appType, for example, goes out as "".
        body.put("logoutMobileId", logoutMobileId != null ? logoutMobileId : "");
        body.put("logoutLoginId", logoutLoginId != null ? logoutLoginId : "");
        body.put("logoutAppType", logoutAppType != null ? logoutAppType : "");
        body.put("logoutDeviceId", logoutDeviceId != null ? logoutDeviceId : "");
        return body;
    }

    @Override
    public Class<?> responseClassData() {
        return LogoutResponse.class;
    }

    public String getLogoutMobileId(){
        return logoutMobileId;
    }

    public String getLogoutLoginId(){
        return logoutLoginId;
    }

    public String getLogoutAppType(){
        return logoutAppType;
    }
}
