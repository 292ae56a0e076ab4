/*
 * Typed reply for the logout call; it adds nothing beyond GatewayResponse.
 */
package com.jalvenix.bizbox.oneffice.phone.core.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * description    : 로그아웃
 */
public class LogoutResponse extends GatewayResponse {

    public LogoutResponse(){
        super();
    }
}
