package com.ixriren.bizbox.next.common.handler;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * <pre>
 * ByteRequestTask 데이터 처리가 완료된 데이터를 가져오기 위한 인터페이스 
 * </pre>
 */
public interface ByteHandler {
    void success(byte[] data);

    void error(GatewayResponse response);
}
