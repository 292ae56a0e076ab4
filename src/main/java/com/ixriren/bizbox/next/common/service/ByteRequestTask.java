/*
 * Posts a GatewayRequest serialized as JSON to a URL on an AsyncTask background thread and returns
 * the raw response bytes. On the main thread, non-null bytes go to ByteHandler.success. Otherwise
 * ByteHandler.error receives m_GatewayResponse, which is filled only on the failure paths.
 * processRequest follows redirects by calling itself, capped by MAX_REDIRECT_CONNECT_COUNT.
 */
package com.ixriren.bizbox.next.common.service;

import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.handler.ByteHandler;
import com.ixriren.bizbox.next.common.helper.exception.RedirectException;
import com.ixriren.bizbox.next.common.helper.network.ConnectionHelper;
import com.ixriren.bizbox.next.common.helper.network.ConnectionHelperFactory;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.io.IOException;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpResponseException;

/**
 * byte 전문을 호출하는 Service
 * 
 */
public class ByteRequestTask extends AsyncTask<String, Integer, byte[]> {

	private static final String TAG = "ByteRequestTask";

	/**
	 * 최대 Redirect 횟수
	 */
	 private static final int MAX_REDIRECT_CONNECT_COUNT = 5;

	/**
	 * Counts redirects followed in the current run; doInBackground resets it to 0.
	 */
	private int redirectConnectCount = 0;
	/**
	 * Created lazily on the first failure with the request's login type. If requestByte returns
	 * null without throwing, it stays null and error receives null.
	 */
	private GatewayResponse m_GatewayResponse;

	private GatewayRequest gatewayRequest;
	private ByteHandler dataHandler;

	public ByteRequestTask(GatewayRequest gatewayRequest, ByteHandler dataHandler) {
		this.gatewayRequest = gatewayRequest;
		this.dataHandler = dataHandler;
	}

	@Override
	protected byte[] doInBackground(String... params) {
		redirectConnectCount = 0;
		// Only the first parameter is used as the URL.
		return processRequest(params[0]);
	}

	private byte[] processRequest(String url) {
		ConnectionHelper connectionHelper = null;
		byte[] resultBytes = null;
		try {
			connectionHelper = ConnectionHelperFactory.createInstacne(url, this);
			resultBytes = connectionHelper.requestByte(JacksonJsonUtils.toJsonString(gatewayRequest), gatewayRequest.getHttpHeader());
		} catch (HttpResponseException hre) {
			NextSLoger.LOGe_Service(TAG, hre.getMessage(), hre);
			if(m_GatewayResponse == null) {
				m_GatewayResponse = GatewayResponse.getNewInstanceGatewayResponse(gatewayRequest.getLoginAppType());
			}
			// The HTTP status code is stored as a string, for example 500 becomes "500".
			m_GatewayResponse.setResultCode(hre.getStatusCode()+"");
			m_GatewayResponse.setResultMessage(hre.getMessage());
		} catch (RedirectException re) {
			String i_redirectUrl = re.getRedirectUrl();
			NextSLoger.LOGe_Service(TAG, "<<MSG>> Redirect (" + url + ") => (" + i_redirectUrl + ")");
			
			// A missing or empty redirect target ends the run with result code "RedirectException"
			// instead of retrying.
			if( i_redirectUrl == null || i_redirectUrl.length() == 0 ) { //잘못된 url형식
				
				if(m_GatewayResponse == null) {
					m_GatewayResponse = GatewayResponse.getNewInstanceGatewayResponse(gatewayRequest.getLoginAppType());
				}
				m_GatewayResponse.setResultCode("RedirectException");
				m_GatewayResponse.setResultMessage("RedirectUrl is wrong~!! (url:" + i_redirectUrl + ")");
				m_GatewayResponse.setException(new RedirectException(m_GatewayResponse.getResultMessage(), i_redirectUrl));
				resultBytes = null;
				return resultBytes;
				
			} else if( MAX_REDIRECT_CONNECT_COUNT <= redirectConnectCount ) { //재접속 횟수가 MAX_REDIRECT_CONNECT_COUNT 이상인 경우 
				
				if(m_GatewayResponse == null) {
					m_GatewayResponse = GatewayResponse.getNewInstanceGatewayResponse(gatewayRequest.getLoginAppType());
				}
				m_GatewayResponse.setResultCode("RedirectException");
				m_GatewayResponse.setResultMessage("Too many REDIRECT connection attempts~!!");
				m_GatewayResponse.setException(new RedirectException(m_GatewayResponse.getResultMessage(), i_redirectUrl));
				resultBytes = null;
				return resultBytes;
			}
			
			// Trace: the first redirect arrives with a count of 0, and 5 <= 0 is false, so the
			// count becomes 1 and the request is retried. The fifth redirect raises the count to
			// 5, and a sixth then fails the check. So five redirects are followed at most.
			++redirectConnectCount;
			if (connectionHelper != null) {
				connectionHelper.disconnect();
			}
			// The redirected call's bytes, or its null on failure, are returned directly from this
			// frame.
			return processRequest(re.getRedirectUrl());
		} catch (Exception e) {
			NextSLoger.LOGe_Service(TAG, e.getMessage(), e);
			if(m_GatewayResponse == null) {
				m_GatewayResponse = GatewayResponse.getNewInstanceGatewayResponse(gatewayRequest.getLoginAppType());
			}
			// IOException and its subclasses get result code "IOException"; every other exception
			// gets "Exception".
			if( e instanceof IOException ){
				m_GatewayResponse.setResultCode("IOException");
			} else {
				m_GatewayResponse.setResultCode("Exception");
			}
			m_GatewayResponse.setResultMessage(e.getMessage());
		}

		return resultBytes;
	}

	@Override
	protected void onPostExecute(byte[] result) {
		// A cancelled task calls neither handler.
		if(isCancelled()) {
			return;
		}
		if (result != null) {
			dataHandler.success(result);
		} else {
			dataHandler.error(m_GatewayResponse);
		}

	}

	public AsyncTask<?, ?, ?> executeParallel(String... params) {
		// From HONEYCOMB on, the thread pool executor lets several tasks run at once; on older
		// versions plain execute is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			return execute(params);
		}
	}
}
