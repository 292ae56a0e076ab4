/*
 * Picks a connection helper by URL scheme: a protocol equal to "https" gets the HTTPS helper and
 * any other protocol gets the plain HTTP helper. The chosen helper is initialised with the parsed
 * URL before it is returned.
 */
package com.ixriren.bizbox.next.common.helper.network;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

/**
 * http, https 통신 HelperFactory
 */
public class ConnectionHelperFactory {

	protected static final String HTTPS_PROTOCOL = "https";
	
	private ConnectionHelperFactory() {
	}
	
	/**
	 * ConnectionHelper 인스턴스 생성
	 * @param connectUrl 접속 주소
	 * @return ConnectionHelper
	 * @exception IOException
	 */
	public static ConnectionHelper createInstacne(String connectUrl) throws IOException {
		AbstractConnectionHelper connectionHelper = null;
		
		// new URL throws MalformedURLException, which is an IOException, for text it cannot parse.
		URL url = new URL(connectUrl);
		
		if(HTTPS_PROTOCOL.equals(url.getProtocol())) {
			connectionHelper = new HttpsConnectionHelper();
		} else {
			connectionHelper = new HttpConnectionHelper();
		}
		
		connectionHelper.init(url);
		
		return connectionHelper;
	}
	
	public static ConnectionHelper createInstacne(String connectUrl, AsyncTask asyncTask) throws IOException {
	    // Reuses the one-argument factory and then attaches the task.
	    AbstractConnectionHelper connectionHelper = (AbstractConnectionHelper) createInstacne(connectUrl);
	    connectionHelper.setAsyncTask(asyncTask);
	    return connectionHelper;
	}
}
