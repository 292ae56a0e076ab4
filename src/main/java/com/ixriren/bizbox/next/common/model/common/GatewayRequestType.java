package com.ixriren.bizbox.next.common.model.common;

/*
 * Gateway Request Type
 * Gateway 요청 종류를 정의
 */
public enum GatewayRequestType {
    /**
     * For BIZCUBE, GatewayResponse.getGatewayResponse uses this value to pick which JSON keys to
     * read.
     */
    GET_URL,
    GET_TOKEN,
    GET_NORAML_DATA;
}
