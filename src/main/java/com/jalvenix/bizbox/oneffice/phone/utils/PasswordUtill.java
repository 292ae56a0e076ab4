/*
 * Hashes a password string with SHA-256 or MD5 from java.security.MessageDigest and returns the
 * digest as Base64 text. Blank or whitespace-only input throws NullPointerException before
 * hashing.
 */
package com.jalvenix.bizbox.oneffice.phone.utils;

import com.ixriren.bizbox.next.common.utils.Base64Util;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.security.MessageDigest;

public class PasswordUtill {

    public static String getSha256(String password) throws Exception {
        if(StringUtils.isEmptyOrSpace(password)) {
            throw new NullPointerException("Password source is null.");
        }

        String result;

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // Bytes come from the platform default charset, so the same text can hash differently
        // where that charset differs.
        md.update(password.getBytes());
        byte[] digest = md.digest();

        result = Base64Util.encode(digest);

        return result;
    }

    public static String getMd5(String password) throws Exception {
        if(StringUtils.isEmptyOrSpace(password)) {
            throw new NullPointerException("Password source is null.");
        }

        String result;

        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(password.getBytes());
        byte[] digest = md.digest();

        result = Base64Util.encode(digest);

        return result;
    }

}
