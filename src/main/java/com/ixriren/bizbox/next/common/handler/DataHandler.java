package com.ixriren.bizbox.next.common.handler;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * <pre>
 * DataRequestTask 데이터 처리가 완료된 응답을 받기 위한 인터페이스
 * </pre>
 */
public interface DataHandler {
    void handle(GatewayResponse response);

    void error(GatewayResponse response);
}
