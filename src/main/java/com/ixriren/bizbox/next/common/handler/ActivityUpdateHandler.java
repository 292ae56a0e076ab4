/*
 * UI callbacks around a request: before it runs, on progress updates, and with its final
 * GatewayResponse.
 */
package com.ixriren.bizbox.next.common.handler;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * <pre>
 * Activity 에서 처리할 Handler
 * </pre>
 */
public interface ActivityUpdateHandler {

    void preExecute();
    
    void postExecute(GatewayResponse result);

    void progressUpdate(Integer... values);

}
