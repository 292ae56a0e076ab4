package com.ixriren.bizbox.next.common.utils.encrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Base64 stream decoder: process() writes the bytes of the Base64 text read from the input.
 * Line breaks in the text are skipped.
 */
public class Base64Decoder {
    private final InputStream in;
    private final OutputStream out;

    public Base64Decoder(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public void process() throws IOException {
        InputStream decoder = Base64.getMimeDecoder().wrap(in);
        byte[] buffer = new byte[4096];
        int count;
        while ((count = decoder.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
