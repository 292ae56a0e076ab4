/*
 * Plain HTTP variant of the connection helper. Each override casts the inherited urlConnection to
 * HttpURLConnection to set the request method, read the status code and message, switch on chunked
 * streaming, or tear the connection down.
 */
package com.ixriren.bizbox.next.common.helper.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class HttpConnectionHelper extends AbstractConnectionHelper {

	/**
	 * Package-private, so code outside this package gets instances through
	 * ConnectionHelperFactory.
	 */
	HttpConnectionHelper() {
	}
	
	/* (non-Javadoc)
	 * @see com.ixriren.bizbox.next.common.helper.network.AbstractConnectionHelper#setRequestParam(java.lang.String)
	 */
	@Override
	protected void setRequestParam(String method) throws ProtocolException {
		((HttpURLConnection)urlConnection).setRequestMethod(method);
	}
	
	/* (non-Javadoc)
	 * @see com.ixriren.bizbox.next.common.helper.network.AbstractConnectionHelper#disconnect()
	 */
	@Override
	public void disconnect() {
		HttpURLConnection disconnection = null;
		// If disconnecting throws, the exception is printed and the streams are closed directly as
		// a fallback. When the cast failed or urlConnection was null, disconnection is still null
		// and that fallback returns at once.
		try {
		    this.closeStream(null);
			disconnection = (HttpURLConnection) urlConnection;
			disconnection.disconnect();
		} catch (Exception e) {
		    e.printStackTrace();
		    this.closeStream(disconnection);
		}
	}
	
	/**
	 * Flushes and closes the output stream, then closes the input stream. Errors are swallowed so
	 * a failing first step does not stop the second. A null argument does nothing.
	 */
	private void closeStream(HttpURLConnection httpURLConnection) {

	    if (httpURLConnection == null) {
	        return;
	    }

	    try {
            OutputStream out = httpURLConnection.getOutputStream();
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

	    // Unlike the output block, this block catches only IOException, so a runtime exception
	    // from getInputStream leaves the method.
	    try {
            InputStream in = httpURLConnection.getInputStream();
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
        return ((HttpURLConnection) urlConnection).getResponseCode();
    }

    /* (non-Javadoc)
     * @see com.ixriren.bizbox.next.common.helper.network.AbstractConnectionHelper#getResponseMessage()
     */
    @Override
    protected String getResponseMessage() throws IOException {
        return ((HttpURLConnection) urlConnection).getResponseMessage();
    }

    @Override
    protected void setChunkedMode(int chunkSize) {
        // chunkSize is ignored; 0 selects the default chunk length
        ((HttpURLConnection) urlConnection).setChunkedStreamingMode(0);
    }
}
