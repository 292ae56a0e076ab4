/*
 * Builds the gateway request coded P070, whose body holds only a default RequestCompanyInfo, and
 * says that its reply is parsed as MyGroupListResponse.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.request;

import android.content.Context;

import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.data.RequestCompanyInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.response.MyGroupListResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class MyGroupListRequest extends NetworkConfig {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    public MyGroupListRequest(Context context, NextSContext nSContext) {
        super(nSContext, "P070"); // get mygroup list
    }

    @Override
    public Map<String, Object> getRequestBody() throws Exception {
        Map<String, Object> param = new HashMap<>();
        // Converted through JacksonJsonUtils like the company block in the other request classes,
        // so all of them send it in the same form.
        param.put("companyInfo", JacksonJsonUtils.toBeanObject(this.companyInfo, Object.class));

        return param;
    }

    @Override
    public Class<?> responseClassData() {
        return MyGroupListResponse.class;
    }
}
