/*
 * Reads the "clientInfoList" entry of a gateway result and converts it into ClientInfoList
 * objects.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.response;

import com.jalvenix.bizbox.oneffice.phone.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ClientInfoListResponse extends GatewayResponse {

    public List<ClientInfoList> getClientInfoList() {
        try {
            return JacksonJsonUtils.toBeanObject(getResult().get("clientInfoList"), new TypeReference<ArrayList<ClientInfoList>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any conversion failure is printed and turned into null, so callers must check for null
        // as well as for an empty list.
        return null;
    }
}
