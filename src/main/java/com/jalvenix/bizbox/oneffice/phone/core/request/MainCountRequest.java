/*
 * Builds the body of the main-screen count call. The org chart date and two flags come from the
 * constructor, while the selected company and today's date are filled in when the body is built.
 * The reply is read as MainCountResponse.
 */
package com.jalvenix.bizbox.oneffice.phone.core.request;

import android.text.format.DateFormat;

import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.core.response.MainCountResponse;
import com.jalvenix.bizbox.oneffice.phone.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.HashMap;
import java.util.Map;

/**
 * description    : 메인 - 실시간 건수
 */
public class MainCountRequest extends NetworkConfig {
    /**
     * Eight digits, year then month then day, with no separators.
     */
    private final String DATEFORMAT_FROM_SERVER = "yyyyMMdd";

    private String orgChartDt = null;
    private boolean useAlertNewCount = false;
    private boolean bEnableApprovalMail = false;

    public MainCountRequest(NextSContext s, String orgChartDt, boolean useAlertNewCount, boolean bEnableApprovalMail){
        super(s,  "P014");
        this.orgChartDt = orgChartDt;
        this.useAlertNewCount = useAlertNewCount;
        this.bEnableApprovalMail = bEnableApprovalMail;
    }

    @Override
    public Map<String, Object> getRequestBody() {
        Map<String, Object> body = new HashMap<>();
        // Passed through unchanged, so a null orgChartDt is sent as null.
        body.put("orgChartDt", orgChartDt);
        // Taken from the currently selected company each time the body is built, and put as the
        // bean itself rather than converted first.
        body.put("companyInfo", new RequestCompanyInfo());
        // Uses the device clock at the moment the body is built, not at construction.
        body.put("startDate", DateFormat.format(DATEFORMAT_FROM_SERVER, System.currentTimeMillis()));
        // Both flags are always present, as "Y" or "N".
        if(useAlertNewCount){
            body.put("alertNewYn", "Y");
        }else{
            body.put("alertNewYn", "N");
        }
        if(bEnableApprovalMail){
            body.put("mailApprovalYn", "Y");
        }else{
            body.put("mailApprovalYn", "N");
        }

        return body;
    }

    @Override
    public Class<?> responseClassData() {
        return MainCountResponse.class;
    }
}
