/*
 * Holds the parsed result of a gateway call: result code, message and payload, plus the login app
 * type and request type it answered, a connection cookie and an optional exception.
 * getGatewayResponse turns a raw JSON string into an instance, choosing which JSON keys to read
 * from the request's app type and, for one app type, its request kind. getResult and
 * getResultValue then present the payload as a map or as a string, whichever form it arrived in.
 */
package com.ixriren.bizbox.next.common.model.common;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GatewayResponse {

    public static final String RESULT_SUCCESS = "SUCCESS";    // Result Success

    // 성공 결과 코드
    public static final String RESULT_CODE_SUCCESS = "0";

    private LoginAppType loginAppType;                                    //!< login app type
    private GatewayRequestType requestType;                                //!< request Type
    private String tId;                                    //!< Gateway 접속을 위한 unique 값
    private String resultCode;                                //!< 결과 코드
    private String resultMessage;                        //!< 결과 메시지
    /**
     * Holds whatever JSON value sat under the chosen result key: a String, a Map, or some other
     * parsed value.
     */
    private Object resultObject;                                //!< 결과 데이터

    private String m_strCookie;
    private Exception m_Exception;

    public String getTid() {
        return null;
    }

    public void setTid(String tId) {
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }

    public Object getResultObject() {
        return this.resultObject;
    }

    /**
     * Wraps a String payload as a one-entry map under the key value and returns a Map payload
     * itself rather than a copy. Null or any other type gives null. For example, payload "abc"
     * yields {value=abc}.
     */
    public Map<String, Object> getResult() {
        if (null == this.resultObject) {
            return null;
        }
        Map<String, Object> mapResult = null;
        if (this.resultObject instanceof String) {
            String strResult = (String) this.resultObject;
            mapResult = new HashMap<String, Object>();
            mapResult.put("value", strResult);
        } else if (this.resultObject instanceof Map) {
            mapResult = (Map<String, Object>) this.resultObject;
        }
        return mapResult;
    }

    /**
     * Mirror of getResult: a String is returned as is and a Map is serialised to JSON text. Null
     * or other types give null, and a serialisation failure is printed and also yields null.
     */
    public String getResultValue() {
        if (null == this.resultObject) {
            return null;
        }
        String strResult = null;
        if (this.resultObject instanceof String) {
            strResult = (String) this.resultObject;
        } else if (this.resultObject instanceof Map) {
            try {
                strResult = JacksonJsonUtils.toJsonString(this.resultObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strResult;
    }

    public void setLoginAppType(LoginAppType loginAppType) {
        this.loginAppType = loginAppType;
    }

    public LoginAppType getLoginAppType() {
        return this.loginAppType;
    }

    public void setRequestType(GatewayRequestType requestType) {
        this.requestType = requestType;
    }

    public GatewayRequestType getRequestType() {
        return this.requestType;
    }

    public void setConnectCookie(String m_strCookie) {
        this.m_strCookie = m_strCookie;
    }

    public String getConnectCookie() {
        return this.m_strCookie;
    }

    public Exception getException() {
        return this.m_Exception;
    }

    public void setException(Exception m_Exception) {
        this.m_Exception = m_Exception;
    }

    /**
     * Factory for callers that build a response without parsing. It rejects a null app type with
     * NullPointerException.
     */
    public static GatewayResponse getNewInstanceGatewayResponse(LoginAppType loginAppType) {
        Objects.requireNonNull(loginAppType, "loginAppType is null~!");
        GatewayResponse gatewayResponse = new GatewayResponse();
        gatewayResponse.setLoginAppType(loginAppType);
        return gatewayResponse;
    }

    /**
     * Parses responseData as a JSON object and fills a new instance of gatewayResponseClass,
     * falling back to GatewayResponse when that is null. Throws NullPointerException for a null
     * request and IllegalArgumentException for null or empty input or input that parses to a null
     * or empty map.
     */
    public static GatewayResponse getGatewayResponse(GatewayRequest gatewayRequest, String responseData, Class<?> gatewayResponseClass) throws Exception {

        Objects.requireNonNull(gatewayRequest, "gatewayRequest is null~!!)");

        if (StringUtils.isNullOrEmpty(responseData)) {
            throw new IllegalArgumentException("responseData is wrong~!! (responseData:" + responseData + ")");
        }

        if (gatewayResponseClass == null) {
            gatewayResponseClass = GatewayResponse.class;
        }

        NextSLoger.LOGd_Service("GatewayResponse.getGatewayResponse()", "gatewayRequest : " + gatewayRequest.toString());
        
        LoginAppType loginAppType = gatewayRequest.getLoginAppType();
        GatewayRequestType requestType = gatewayRequest.getRequestType();
        // newInstance needs an accessible no-argument constructor, and a class that is not a
        // GatewayResponse fails at this cast with ClassCastException.
        GatewayResponse gatewayResponse = (GatewayResponse) gatewayResponseClass.newInstance();
        gatewayResponse.setLoginAppType(loginAppType);
        gatewayResponse.setRequestType(requestType);

        String tId = null;
        String resultCode = null;
        String resultMessage = null;
        Object resultObject = null;

        Map<String, Object> mapJsonData = responseData == null ? null : JacksonJsonUtils.toBeanObject(responseData, new TypeReference<Map<String, Object>>() {
        });
        // An empty JSON object such as {} is rejected here along with a null parse result.
        if (mapJsonData == null || mapJsonData.isEmpty()) {
            throw new IllegalArgumentException("mapJsonData is wrong~! (responseData:" + responseData + ")");
        }

        // The app type picks the key names. The first group reads resultCode, resultMessage and
        // result, and any app type outside both cases leaves code, message and payload null.
        switch (loginAppType) {
            case BIZBOX_ALPHA:
            case PEOPLE_POWER:
            case MULLEN_PUBLIC:
                // resultCode
                if (mapJsonData.containsKey("resultCode")) {
                    // These keys must hold strings or the cast throws ClassCastException. An
                    // absent key leaves its value null.
                    resultCode = (String) mapJsonData.get("resultCode");
                }

                // resultMessage
                if (mapJsonData.containsKey("resultMessage")) {
                    resultMessage = (String) mapJsonData.get("resultMessage");
                }
                // result
                if (mapJsonData.containsKey("result")) {
                    resultObject = mapJsonData.get("result");
                }

                if (mapJsonData.containsKey("tId")) {
                    tId = (String) mapJsonData.get("tId");
                }

                break;
            case BIZCUBE:
                // For this app type the request kind also matters, since token, URL and
                // normal-data responses use different key shapes.
                switch (requestType) {
                    case GET_TOKEN:
                        // For a token request the whole JSON map becomes the payload, so getResult
                        // returns it with cur_date and token still inside.
                        Object rst = mapJsonData;

                        // get cur_date
                        String strCurDate = null;
                        if (mapJsonData.containsKey("cur_date")) {
                            strCurDate = (String) mapJsonData.get("cur_date");
                        }
                        // get token
                        String token = null;
                        if (mapJsonData.containsKey("token")) {
                            token = (String) mapJsonData.get("token");
                        }

                        // curDate나 tokenValue 값이 없을 경우 예외 발생
                        if (StringUtils.isNullOrEmpty(strCurDate) || StringUtils.isNullOrEmpty(token)) {
                            throw new IllegalArgumentException("tokenValue is wrong~! (responseData:" + responseData + ")");
                        }

                        // Reached only when cur_date and token are both non-empty. The code is
                        // then forced to RESULT_CODE_SUCCESS and the message to an empty string.
                        resultCode = RESULT_CODE_SUCCESS;
                        resultObject = rst;
                        resultMessage = "";
                        tId = "";

                        break;
                    case GET_URL:
                        // resultCode
                        if (mapJsonData.containsKey("resultCode")) {
                            resultCode = (String) mapJsonData.get("resultCode");
                        }
                        // resultMessage
                        if (mapJsonData.containsKey("resultMessage")) {
                            resultMessage = (String) mapJsonData.get("resultMessage");
                        }
                        // result
                        if (mapJsonData.containsKey("result")) {
                            resultObject = mapJsonData.get("result");
                        }

                        if (mapJsonData.containsKey("tId")) {
                            tId = (String) mapJsonData.get("tId");
                        }

                        break;
                    // Normal-data responses use resultMsg and resultData instead of the usual
                    // message and result keys.
                    case GET_NORAML_DATA:
                        // resultData를 resultObject로 사용
                        // resultCode
                        if (mapJsonData.containsKey("resultCode")) {
                            // String.valueOf accepts a numeric code, so a JSON 0 becomes "0" and
                            // matches RESULT_CODE_SUCCESS. A JSON null becomes the text "null".
                            resultCode = String.valueOf(mapJsonData.get("resultCode"));
                        }
                        // resultMessage
                        if (mapJsonData.containsKey("resultMsg")) {
                            resultMessage = (String) mapJsonData.get("resultMsg");
                        }
                        // result
                        if (mapJsonData.containsKey("resultData")) {
                            resultObject = mapJsonData.get("resultData");
                        }

                        if (mapJsonData.containsKey("tId")) {
                            tId = (String) mapJsonData.get("tId");
                        }

                        break;
                    default:
                        break;
                }
            default:
                break;
        }

        // Keys that were absent leave the matching field null, so callers must null-check the code
        // and message.
        gatewayResponse.setResultCode(resultCode);
        gatewayResponse.setResultMessage(resultMessage);
        gatewayResponse.setResultObject(resultObject);
        gatewayResponse.setTid(tId);
        return gatewayResponse;
    }

}
