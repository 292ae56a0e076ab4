/*
 * Describes one gateway call: the app type, request kind and HTTP method fixed at construction,
 * plus an optional HTTP header map, and a header object and body set later. getJsonData wraps
 * header and body into the payload map, while toString renders every field for logging.
 */
package com.ixriren.bizbox.next.common.model.common;

import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/*
 * Gateway Request
 * Gateway 요청 데이터 정의
 */
public class GatewayRequest {
    public enum HTTP_CONNECTION_TYPE {
        GET,
        POST
    }

    private LoginAppType loginAppType;
    private RequestHeader header;
    private Map<String, Object> body;
    private HTTP_CONNECTION_TYPE httpConnectionType; // http 접속 방식 GET, POST
    private GatewayRequestType requestType;

    private Map<String, Object> mapHttpHeader;

    /**
     * Fields are assigned before the null checks, but a null app type, request type or HTTP method
     * still makes construction throw NullPointerException with the given message. The HTTP header
     * map may be null.
     */
    public GatewayRequest(LoginAppType loginAppType, GatewayRequestType gatewayRequestType, GatewayRequest.HTTP_CONNECTION_TYPE httpConnectionType, Map<String, Object> mapHttpHeader) {
        this.loginAppType = loginAppType;
        this.requestType = gatewayRequestType;
        this.httpConnectionType = httpConnectionType;

        this.mapHttpHeader = mapHttpHeader;

        Objects.requireNonNull(loginAppType, "loginAppType is null~!!");
        Objects.requireNonNull(gatewayRequestType, "requestType is null~!!");
        Objects.requireNonNull(httpConnectionType, "httpConnectionType is null~!!");
    }

    /**
     * Returns the map passed to the constructor as is, possibly null.
     */
    public Map<String, Object> getHttpHeader() {
        return mapHttpHeader;
    }

    public RequestHeader getHeader() {
        return header;
    }

    public void setHeader(RequestHeader header) {
        this.header = header;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public void setBody(Map<String, Object> body) {
        this.body = body;
    }

    public LoginAppType getLoginAppType() {
        return loginAppType;
    }

    /**
     * Returns the method fixed in the constructor, never null since the constructor rejects null.
     */
    public HTTP_CONNECTION_TYPE getHttpConnecitonType() {
        return httpConnectionType;
    }

    public GatewayRequestType getRequestType() {
        return requestType;
    }

    /**
     * Builds a new two-key map with header and body on each call. Either value is null if its
     * setter was never called.
     */
    public Object getJsonData() {
        Map<String, Object> mapJsonData = new HashMap<String, Object>();
        mapJsonData.put("header", this.getHeader());
        mapJsonData.put("body", this.getBody());
        return mapJsonData;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("GatewayRequest ");
        sb.append("[");
        sb.append("header:");
        sb.append(header);
        sb.append(", ");
        sb.append("body:");
        sb.append(body);
        sb.append(", ");
        sb.append("httpConnectionType:");
        sb.append(httpConnectionType);
        sb.append(", ");
        sb.append("requestType:");
        sb.append(requestType);
        sb.append(", ");
        // A null or empty header map prints as NULL. Otherwise each entry prints as (key=value)
        // with no separator between entries, and null keys are skipped.
        if(mapHttpHeader == null || mapHttpHeader.isEmpty()) {
            sb.append("httpHeader:");
            sb.append("NULL");
        } else {
            sb.append("httpHeader:");
            Set<String> setKey = mapHttpHeader.keySet();
            if(setKey != null && !setKey.isEmpty()) {
                for(String key : setKey) {
                    if(key == null) {
                        continue;
                    }
                    sb.append("(");
                    sb.append(key);
                    sb.append("=");
                    sb.append(mapHttpHeader.get(key));
                    sb.append(")");
                }
            }
        }
        sb.append("]");
        return sb.toString();
    }

}
