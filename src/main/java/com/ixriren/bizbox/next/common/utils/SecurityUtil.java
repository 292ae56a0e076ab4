/*
 * Wraps Crypto's encodeData and decodeData with an input check and optional trimming, and creates
 * a fresh Crypto for every call. The two-argument forms delegate with isText set to true. Encoding
 * trims the input before it is encoded, while decoding trims the result after it is decoded.
 */
package com.ixriren.bizbox.next.common.utils;

import com.ixriren.bizbox.next.common.utils.encrypt.Crypto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SecurityUtil {
	
	public static String seedEncodeData(String key, String inputValue) throws SecurityException, IOException, NullPointerException {
		return seedEncodeData(key, inputValue, true);
	}

    /**
     * Blank input (null, empty or whitespace only) throws NullPointerException before anything is
     * encoded. With isText set, surrounding whitespace is removed first, so " abc " and "abc"
     * produce the same encoded text.
     */
    public static String seedEncodeData(String key, String inputValue, boolean isText) throws SecurityException, IOException, NullPointerException
    {
        if(!StringUtils.isNotNullString(inputValue)) throw new NullPointerException("InputValue is null.");

        String orgValue;

        if(isText)
            orgValue = inputValue.trim();   // trim
        else
            orgValue = inputValue;          // not trim

        Crypto crypto = new Crypto();

        return crypto.encodeData(orgValue, key);
    }

    public static String seedDecodeData(String key, String inputValue) throws SecurityException, UnsupportedEncodingException, NullPointerException {
		return seedDecodeData(key, inputValue, true);
	}

    /**
     * Input is checked the same way as in seedEncodeData. Trimming applies only to the decoded
     * result, and only when that result is not blank, so a null or blank result is returned as it
     * is.
     */
    public static String seedDecodeData(String key, String inputValue, boolean isText) throws SecurityException, UnsupportedEncodingException, NullPointerException {

        String orgValue = null;
        String decoded = null;

        if(!StringUtils.isNotNullString(inputValue)) throw new NullPointerException("InputValue is null.");

        Crypto crypto = new Crypto();
        decoded = crypto.decodeData(inputValue, key);

        if(isText && StringUtils.isNotNullString(decoded)) orgValue = decoded.trim();   // trim
        else orgValue = decoded;                                                        // not trim

        return orgValue;
    }
}
