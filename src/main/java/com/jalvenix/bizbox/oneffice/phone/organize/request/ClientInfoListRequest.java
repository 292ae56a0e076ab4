/*
 * Builds the gateway request coded P316 for the given empSeqs and names ClientInfoListResponse as
 * the type its reply is read into. The body holds a default RequestCompanyInfo and the empSeqs
 * array, each converted by JacksonJsonUtils.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.request;

import android.content.Context;

import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.data.RequestCompanyInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.response.ClientInfoListResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ClientInfoListRequest extends NetworkConfig {

    /**
     * Created with its defaults and never reassigned here, so every request sends the same company
     * block.
     */
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    private String[] empSeqs;

    public ClientInfoListRequest(Context context, NextSContext nSContext, String[] empSeqs) {
        super(nSContext, "P316"); // 직원 단말 정보 반환 요청
        this.empSeqs = empSeqs;
    }

    @Override
    public Map<String, Object> getRequestBody() throws Exception {
        Map<String, Object> param = new HashMap<>();
        // Both values go through JacksonJsonUtils.toBeanObject as a plain Object before they are
        // put, rather than being stored as the bean or array itself.
        param.put("companyInfo", JacksonJsonUtils.toBeanObject(this.companyInfo, Object.class));
        param.put("empSeqs", JacksonJsonUtils.toBeanObject(this.empSeqs, Object.class));

        return param;
    }

    @Override
    public Class<?> responseClassData() {
        return ClientInfoListResponse.class;
    }
}
