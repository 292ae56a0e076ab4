/*
 * Builds the gateway request coded P317, which sends a new status message for the employee and
 * expects a ClientInfoUpdateResponse. The body holds a default RequestCompanyInfo plus a
 * type/value pair.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.request;

import android.content.Context;

import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.data.RequestCompanyInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.response.ClientInfoUpdateResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ClientInfoUpdateRequest extends NetworkConfig {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    private String statusMessage;

    public ClientInfoUpdateRequest(Context context, NextSContext nSContext, String statusMessage) {
        super(nSContext, "P317"); // 직원 상태메시지 변경 요청
        this.statusMessage = statusMessage;
    }

    @Override
    public Map<String, Object> getRequestBody() throws Exception {
        Map<String, Object> param = new HashMap<>();
        param.put("companyInfo", JacksonJsonUtils.toBeanObject(this.companyInfo, Object.class));
        // The fixed type "stateMsg" selects which field is changed, and value carries the text
        // exactly as passed, with no conversion.
        param.put("type", "stateMsg");
        param.put("value", this.statusMessage);

        return param;
    }

    @Override
    public Class<?> responseClassData() {
        return ClientInfoUpdateResponse.class;
    }
}
