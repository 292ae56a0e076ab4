/*
 * Converts between bytes and Base64 text, and decodes RFC 2047 encoded words such as
 * "=?charset?B?text?=" found in header strings. encode and decode feed an in-memory stream through
 * Base64Encoder or Base64Decoder into a byte buffer, logging any exception and returning whatever
 * was written. decodeRfc2047 finds each encoded word and decodes it with the platform Base64 or
 * with decodeQuotedPrintable, then splices the text back into the string.
 */
package com.ixriren.bizbox.next.common.utils;

import android.util.Base64;
import android.util.Log;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.utils.encrypt.Base64Decoder;
import com.ixriren.bizbox.next.common.utils.encrypt.Base64Encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Base64Util {

    /*
     * Base64로 인코딩 한다.
     *
     * @param pSource 인코딩할 byte array
     * @return 인코딩된 문자열
     */
    public static String encode(byte[] pSource) {
        byte[] result;
        ByteArrayInputStream is = new ByteArrayInputStream(pSource);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Base64Encoder base64encoder = new Base64Encoder(is, os);

        try
        {
            base64encoder.process();
        }
        catch(Exception e)
        {
            NextSLoger.LOGe("Base64Util", "encode() Exception:", e);
        }

        result = os.toByteArray();

        // trim removes surrounding whitespace, such as line breaks, from the encoded text.
        return (new String(result)).trim();
    }

    /*
     * Base64를 decoding 한다.
     *
     * @param pSource 디코딩할 문자열
     * @return byte array
     */
    public static byte[] decode(String pSource) {
    	// getBytes() uses the platform default charset, and a null pSource throws here, outside
    	// the try.
    	ByteArrayInputStream is = new ByteArrayInputStream(pSource.getBytes());
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Base64Decoder base64decoder = new Base64Decoder(is, os);

        try
        {
            base64decoder.process();
        }
        catch(Exception e)
        {
            NextSLoger.LOGe("Base64Util", "decode() Exception:", e);
            e.printStackTrace();
        }

        // After an exception, the bytes decoded so far are returned rather than null.
        return os.toByteArray();
    }

    public static String decodeRfc2047(String str) {
    	if (str == null || str.length() == 0)
    		return str;
    	try {
	        int idx = str.indexOf("=?");
	        if(idx < 0)
	            return str;
	        else
	        	str = str.replaceAll("\r\n", "");
	        // Lazy groups stop at the next "?", so "=?utf-8?B?xyz?=" yields charset "utf-8", type
	        // "B" and payload "xyz".
	        final String regex = "=\\?(.*?)\\?([QqBb])\\?(.*?)\\?=";
	        final Pattern p = Pattern.compile (regex);
	        final Matcher m = p.matcher (str);
	        while (m.find ())
	        {
	            String charset = m.group(1);//[어떤 문자셋인지 알려주는 부분-utf-8,euc-kr을위한..]
	            String decodeType = m.group(2);//[Base64 or qp, B = Base64 / qp = Q ]
	            String encodedMessage = m.group(3);
	            byte[] result = null;

	            if (null == charset || charset.length() == 0) {
	            	Log.e("Base64Util", "charset : [" + charset + "]" );
	            	charset = "utf-8";
	            }

	            if (null == decodeType || decodeType.length() == 0) {
	            	Log.e("Base64Util", "decodeType : [" + decodeType + "]" );
	            	decodeType = "B";
	            } else {
	            	decodeType = decodeType.toUpperCase();
	            }

	            if (null == encodedMessage || encodedMessage.length() == 0)
	            	continue;

	            byte[] encBytes = encodedMessage.getBytes("utf-8");
				if ("B".equals(decodeType)) {
					result = Base64.decode(encBytes, Base64.DEFAULT);
				} else if  ("Q".equals(decodeType)) {
					// Q encoding writes spaces as underscores, so they are restored before hex
					// decoding.
					result = decodeQuotedPrintable(encodedMessage.replace('_', ' ').getBytes("utf-8"));
				}

				// 디코딩된 결과값이 없거나 실패한 경우
				String decodedMessage = null;
				// An empty or failed decode leaves the encoded word unchanged in str.
				if (null == result || result.length == 0)
					decodedMessage = null;
				else
					decodedMessage = new String(result, charset);

				if (null != decodedMessage) {
	                // The matcher keeps scanning the string it was built on, so rewriting str does
	                // not shift later matches.
	                str = str.replace(m.group(), decodedMessage);
				}
	        }//end while
    	} catch (Exception e) {
    		// An exception, such as an unknown charset, ends the loop, and str is returned with
    		// only the earlier words replaced.
    		e.printStackTrace();
    	}
        return str;
	}

	public static final byte[] decodeQuotedPrintable (byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i];
			if (b == '=') {
				int next = i + 1;
				try {
					// "=\r\n" 은 soft line break 이므로 건너뛴다.
					if ((char) bytes[next] == '\r') {
						i += 2;
						// i now points at the '\n', and the loop increment steps past it.
						if ((char) bytes[i] == '\n') {
							continue;
						}
					}
					// "=3D" gives u = 3 and l = 13, so the byte written is (3 << 4) + 13 = 61.
					int u = Character.digit ((char) bytes[next], 16);
					next++;
					int l = Character.digit ((char) bytes[next], 16);
					if (u != -1 && l != -1) {
						buffer.write ((char) ((u << 4) + l));
						i = next;
						continue;
					}
				} catch (ArrayIndexOutOfBoundsException e) {
				}
				// A bad or truncated escape makes the whole result null, not just that byte.
				return null;
			} else {
				buffer.write (b);
			}
		}
		return buffer.toByteArray();
	}
}
