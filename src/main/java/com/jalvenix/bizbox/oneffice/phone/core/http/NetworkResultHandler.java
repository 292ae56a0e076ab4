/*
 * Callback base with empty bodies, so users override only the outcomes they need; NetworkHelper
 * calls handle on success and error with the response on failure.
 */
package com.jalvenix.bizbox.oneffice.phone.core.http;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class NetworkResultHandler {
	
	public void handle(NetworkConfig p_config, GatewayResponse p_resData) {}
	
	public void success(NetworkConfig p_config, byte[] p_bResult) {}
	
	public void error(NetworkConfig p_config, GatewayResponse p_resData) {}
	
	public void error(NetworkConfig p_config) {}
}
