/*
 * Gateway reply type for status-message updates; it adds nothing to GatewayResponse.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class ClientInfoUpdateResponse extends GatewayResponse {
    public ClientInfoUpdateResponse() {
        super();
    }
}
