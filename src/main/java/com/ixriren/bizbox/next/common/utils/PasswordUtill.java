/*
 * Produces Base64 text of SHA-256 and MD5 digests of a string, and of an HMAC-SHA256 computed over
 * content with a string key.
 */
package com.ixriren.bizbox.next.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PasswordUtill {
    /**
     * Rejects null, empty, or space- and tab-only input with NullPointerException. The text is
     * hashed using the platform default charset, so non-ASCII text can yield different digests
     * where that charset differs.
     */
    public static String getSha256(String app_pwd) throws Exception{
        if(StringUtils.isEmptyOrSpace(app_pwd)){
            throw new NullPointerException("Password source is null.");
        }

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash;
        digest.update(app_pwd.getBytes());
        hash = digest.digest();

        return Base64Util.encode(hash);
    }

    public static String getMd5(String app_pwd) throws Exception{
        if(StringUtils.isEmptyOrSpace(app_pwd)){
            throw new NullPointerException("Password source is null.");
        }

        // Same steps as getSha256, with MD5 in place of SHA-256, so the result is the Base64 form
        // of the 16-byte digest.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] aryDigest;

        digest.update(app_pwd.getBytes());
        aryDigest = digest.digest();

        return Base64Util.encode(aryDigest);
    }

    /**
     * Both key and content are encoded as UTF-8, unlike the digest methods above. No blank check
     * is made here, so a null argument fails at getBytes.
     */
    public static String getHMacSha256(String content, String key) throws Exception{
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(signingKey);

        return Base64Util.encode(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }
}
