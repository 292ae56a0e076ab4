/*
 * Builds the header maps for server requests at three stages. The first token request gets a bare
 * transaction-id header. Requests before authentication get a set signed with the helper named
 * getSha256, and requests after authentication get a Bearer token with a keyed HMAC signature.
 * Both signed variants reduce the request URL to its path and fold it into the hashed string, and
 * they return null when a required input is missing or any step throws. The NextSContext overload
 * only pulls out the token and hash key and then delegates.
 */
package com.ixriren.bizbox.next.common.helper.network;

import android.net.Uri;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.PasswordUtill;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 서버 인증을 위한 인증정보 설정 클래스
 */
public class HttpHeaderInfo {

    /**
     * 최초 토큰 발급 받을 때 사용되는 헤더 정보<br>
     *
     * @param transactionId
     * @return Map<String,Object> 헤더정보
     */
    public static Map<String, Object> getGetTokenInfo(String transactionId) {
        Map<String, Object> headrMap = new HashMap<String, Object>();

        NextSLoger.LOGd("HttpHeaderInfo", "getGetTokenInfo.transactionId : " + transactionId);

        headrMap.put("transaction-id", transactionId);

        return headrMap;
    }

    /**
     * 인증 전 헤더정보 가져오는 함수<br>
     *
     * @param curDate 현재 날짜
     * @param HeaderKey 토큰 받을때 받은 key
     * @param transactionId 고유한 랜덤한 스트링값
     * @param requestUrl 요청 부분
     * @return Map<String,Object> 헤더정보
     */
    public static Map<String, Object> getUnCertifiedTokenInfo(String curDate, String HeaderKey, String transactionId, String requestUrl) {
        Map<String, Object> headrMap = null;

        NextSLoger.LOGd("HttpHeaderInfo", "getUnCertifiedTokenInfo.curDate : " + curDate);
        NextSLoger.LOGd("HttpHeaderInfo", "getUnCertifiedTokenInfo.transactionId : " + transactionId);
        NextSLoger.LOGd("HttpHeaderInfo", "getUnCertifiedTokenInfo.requestUrl : " + requestUrl);

        // Only these two inputs are checked. A null transactionId is concatenated as the text
        // "null" into the signed string.
        if(curDate == null || HeaderKey == null) {
            return null;
        }

        try {
            Uri uri = Uri.parse(requestUrl);
            String path = null;
            if(uri != null)
                path = uri.getPath();

            NextSLoger.LOGd("HttpHeaderInfo", "getUnCertifiedTokenInfo.path : " + path + "(requestUrl:" + requestUrl + ")");

            String timestamp = String.valueOf(System.currentTimeMillis());
            // The parts are joined with no separators in the order key, date, transaction id,
            // path, and any change of order changes the digest. The timestamp above is sent as a
            // header but is not part of this string.
            String sum = HeaderKey + curDate + transactionId + path;
            String signature = PasswordUtill.getSha256(sum);
            NextSLoger.LOGd("HttpHeaderInfo", "getUnCertifiedTokenInfo.signature(sha256) : " + signature);

            headrMap = new HashMap<>();

            headrMap.put("transaction-id", transactionId);
            headrMap.put("signature", signature);
            headrMap.put("timestamp", timestamp);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return headrMap;
    }

    /**
     * 인증 헤더정보 가져오는 함수<br>
     *
     * @param nextSContext
     * @param requestUrl 요청 부분
     * @return Map<String,Object> 헤더정보
     */
    public static Map<String, Object> getCertifiedTokenInfo(NextSContext nextSContext, String requestUrl) {
        NextSLoger.LOGd("HttpHeaderInfo", "getCertifiedTokenInfo.nextSContext : " + nextSContext);
        NextSLoger.LOGd("HttpHeaderInfo", "getCertifiedTokenInfo.requestUrl : " + requestUrl);

        String authToken = null;
        String hashKey = null;
        // A null context leaves authToken null, so the delegate returns null.
        if(nextSContext != null) {
            authToken = nextSContext.getToken();
            hashKey = nextSContext.getHashKey();
        }

        return getCertifiedTokenInfo(authToken, hashKey, requestUrl);
    }

    /**
     * 인증 헤더정보 가져오는 함수<br>
     *
     * @param authToken
     * @param hashKey
     * @param requestUrl 요청 부분
     * @return Map<String,Object> 헤더정보
     */
    public static Map<String, Object> getCertifiedTokenInfo(String authToken, String hashKey, String requestUrl) {
        Map<String, Object> headrMap = null;

        NextSLoger.LOGd("HttpHeaderInfo", "getCertifiedTokenInfo.requestUrl : " + requestUrl);

        // hashKey is not checked here; it goes straight to the HMAC helper.
        if(authToken == null) {
            return null;
        }

        try {
            Uri uri = Uri.parse(requestUrl);
            String path = null;
            if(uri != null)
                path = uri.getPath();

            NextSLoger.LOGd("HttpHeaderInfo", "getCertifiedTokenInfo.path : " + path + "(requestUrl:" + requestUrl + ")");

            String authorization = "Bearer " + authToken;
            // Each call draws a new 32-character hex id (the 36-character UUID text minus its 4
            // hyphens), so repeated calls give different transaction-id and signature values.
            String transactionId = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis());
            // Unlike the pre-authentication signature, this string includes the timestamp and is
            // keyed with hashKey.
            String sum = authToken + transactionId + timestamp + path;
            String signature = PasswordUtill.getHMacSha256(sum, hashKey);

            headrMap = new HashMap<>();

            headrMap.put("transaction-id", transactionId);
            headrMap.put("Authorization", authorization);
            headrMap.put("wehago-sign", signature);
            headrMap.put("timestamp", timestamp);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return headrMap;
    }
}
