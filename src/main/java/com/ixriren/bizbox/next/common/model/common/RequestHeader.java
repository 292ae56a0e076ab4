/*
 * Value holder for the header block of a gateway request. NextSContext.createRequestHeader fills
 * it from the session and the pId of the request.
 */
package com.ixriren.bizbox.next.common.model.common;

/**
 * Gateway 요청의 "header" 정보. Jackson writes it as {mobileId, loginId, pId, osType, appType, token}.
 */
public class RequestHeader {
    private String mobileId;
    private String loginId;
    private String pId;
    private String osType;
    private String appType;
    private String token;

    public String getMobileId() { return mobileId; }
    public void setMobileId(String mobileId) { this.mobileId = mobileId; }
    public String getLoginId() { return loginId; }
    public void setLoginId(String loginId) { this.loginId = loginId; }
    public String getpId() { return pId; }
    public void setpId(String pId) { this.pId = pId; }
    public String getOsType() { return osType; }
    public void setOsType(String osType) { this.osType = osType; }
    public String getAppType() { return appType; }
    public void setAppType(String appType) { this.appType = appType; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    /**
     * The text leaves out the token. The other five fields appear, and null ones show as "null".
     */
    @Override
    public String toString() {
        return "RequestHeader [mobileId=" + mobileId + ", loginId=" + loginId + ", pId=" + pId + ", osType=" + osType
                + ", appType=" + appType + "]";
    }
}
