/*
 * Typed reply for the main count call; it converts the base result into MainCountData when first
 * asked.
 */
package com.jalvenix.bizbox.oneffice.phone.core.response;

import com.jalvenix.bizbox.oneffice.phone.core.data.MainCountData;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

/**
 * description    : 메인 - 실시간 건수
 */
public class MainCountResponse extends GatewayResponse {
    private MainCountData mainCountData = null;

    public MainCountResponse(){
        super();
    }

    public MainCountData getMainCountData() throws Exception{
        // Cached after the first successful conversion; a null result or a thrown exception leaves
        // the cache empty, so the next call converts again.
        if(mainCountData != null){
            return mainCountData;
        }

        return mainCountData = JacksonJsonUtils.toBeanObject(getResult(), MainCountData.class);
    }
}
