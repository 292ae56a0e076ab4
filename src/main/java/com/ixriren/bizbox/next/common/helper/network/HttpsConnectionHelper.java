/*
 * HTTPS variant of the connection helper. Every override casts the inherited urlConnection to
 * HttpsURLConnection before setting the request method, reading the status code or message,
 * enabling chunked streaming, or disconnecting, so the connection must have been opened for an
 * https URL.
 */
package com.ixriren.bizbox.next.common.helper.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnectionHelper extends AbstractConnectionHelper {

    /**
     * Package-private, so code outside this package gets instances through
     * ConnectionHelperFactory.
     */
    HttpsConnectionHelper() {
    }

    /* (non-Javadoc)
     * @see com.ixriren.bizbox.next.common.helper.network.AbstractConnectionHelper#setRequestParam(java.lang.String)
     */
    @Override
    protected void setRequestParam(String method) throws ProtocolException {
        ((HttpsURLConnection)urlConnection).setRequestMethod(method);
    }

    /* (non-Javadoc)
     * @see com.ixriren.bizbox.next.common.helper.network.AbstractConnectionHelper#disconnect()
     */
    @Override
    public void disconnect() {
        HttpsURLConnection disconnection = null;
        // A failed cast or disconnect is printed and then closeStream runs on the connection as a
        // fallback. That call does nothing when disconnection was never assigned.
        try {
            this.closeStream(null);
            disconnection = (HttpsURLConnection) urlConnection;
            disconnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            this.closeStream(disconnection);
        }
    }

    /**
     * Given a connection, flushes and closes its output stream, then closes its input stream. Each
     * step catches its own errors so the next step still runs, and a null argument returns
     * immediately.
     */
    private void closeStream(HttpsURLConnection httpsURLConnection) {

        if (httpsURLConnection == null) {
            return;
        }

        try {
            OutputStream out = httpsURLConnection.getOutputStream();
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception e) {}

                try {
                    out.close();
                } catch (Exception e) {}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only IOException is caught around getInputStream, so any runtime exception from it
        // propagates to the caller.
        try {
            InputStream in = httpsURLConnection.getInputStream();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {}
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see com.ixriren.bizbox.next.common.helper.network.AbstractConnectionHelper#getResponseCode()
     */
    @Override
    protected int getResponseCode() throws IOException {
        return ((HttpsURLConnection) urlConnection).getResponseCode();
    }

    /* (non-Javadoc)
     * @see com.ixriren.bizbox.next.common.helper.network.AbstractConnectionHelper#getResponseMessage()
     */
    @Override
    protected String getResponseMessage() throws IOException {
        return ((HttpsURLConnection) urlConnection).getResponseMessage();
    }

    @Override
    protected void setChunkedMode(int chunkSize) {
        // chunkSize is ignored; 0 selects the default chunk length
        ((HttpsURLConnection) urlConnection).setChunkedStreamingMode(0);
    }
}
