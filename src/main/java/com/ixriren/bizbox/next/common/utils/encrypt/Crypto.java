/*
 * Encrypts and decrypts UTF-8 text with SEED, converting between Base64 text and raw cipher bytes.
 * Both directions share one process method, which builds a new cipher on each call.
 */
package com.ixriren.bizbox.next.common.utils.encrypt;

import com.ixriren.bizbox.next.common.utils.Base64Util;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * SEED 암호화 (SEED/ECB/PKCS7, BouncyCastle's SEED engine). The key text gives the 128-bit key:
 * its UTF-8 bytes, cut or zero-padded to 16. Cipher text travels as Base64.
 */
public class Crypto {
    private static final String CHARSET = "UTF-8";

    public String encodeData(String plainText, String key) throws SecurityException, UnsupportedEncodingException {
        return Base64Util.encode(process(true, plainText.getBytes(CHARSET), key));
    }

    public String decodeData(String encodedText, String key) throws SecurityException, UnsupportedEncodingException {
        return new String(process(false, Base64Util.decode(encodedText), key), CHARSET);
    }

    private byte[] process(boolean encrypt, byte[] input, String key) throws SecurityException, UnsupportedEncodingException {
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine());
        cipher.init(encrypt, new KeyParameter(Arrays.copyOf(key.getBytes(CHARSET), 16)));
        // getOutputSize gives an upper bound, and the copy at the end trims the array to the bytes
        // actually produced. PKCS7 always adds padding, so 5 plain bytes become 16 cipher bytes
        // and 16 become 32.
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        try {
            int length = cipher.processBytes(input, 0, input.length, output, 0);
            length += cipher.doFinal(output, length);
            return Arrays.copyOf(output, length);
        } catch (Exception e) {
            // A wrong key or damaged padding on decode shows up here, wrapped in
            // SecurityException, which is unchecked.
            throw new SecurityException("SEED " + (encrypt ? "encode" : "decode") + " error", e);
        }
    }
}
