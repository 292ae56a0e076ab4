package com.ixriren.bizbox.next.common.handler;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * <pre>
 * DataHandler 를 implement 한 추상클래스.
 * 각각의 클래스에서 구현하지 않은 메소드는 빈메소드로 구현하여 해당메소드에 대한 신경쓰지 않고 사용한다.
 * </pre>
 */
public abstract class AbstractDataHandler implements DataHandler {
    
    @Override
    public void error(GatewayResponse response) {
        
    }
}
