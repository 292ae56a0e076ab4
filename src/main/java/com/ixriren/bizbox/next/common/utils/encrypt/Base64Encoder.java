package com.ixriren.bizbox.next.common.utils.encrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Base64 stream encoder: process() writes the Base64 form of everything read from the input.
 */
public class Base64Encoder {
    private final InputStream in;
    private final OutputStream out;

    public Base64Encoder(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public void process() throws IOException {
        OutputStream encoder = Base64.getEncoder().wrap(out);
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            encoder.write(buffer, 0, count);
        }
        // close writes the final padded block; it closes out as well
        encoder.close();
    }
}
