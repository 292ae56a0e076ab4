/*
 * Reads the "myGroupList" entry of a gateway result and converts it into MyGroupList objects.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.response;

import com.jalvenix.bizbox.oneffice.phone.organize.data.MyGroupList;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class MyGroupListResponse extends GatewayResponse {

    public List<MyGroupList> getMyGroupList() {
        try {
            return JacksonJsonUtils.toBeanObject(getResult().get("myGroupList"), new TypeReference<ArrayList<MyGroupList>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed conversion is only printed, and the method then returns null instead of
        // throwing.
        return null;
    }
}
