/*
 * Starts one gateway request as soon as it is constructed: it wraps the given config in a
 * NetworkService and hands both to DataRequestHelper, keeping the returned task so it can later be
 * cancelled or disconnected. Responses flow through an internal DataHandler, which lets the
 * service process a success first and then forwards success or error to the result handler.
 */
package com.jalvenix.bizbox.oneffice.phone.core.http;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.helper.DataRequestHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.service.DataRequestTask;

import java.net.MalformedURLException;

public class NetworkHelper{
	
	private static final String TAG = NetworkHelper.class.getSimpleName();
	
	private Context context = null;
	protected NetworkConfig m_NetworkConfig = null;
	protected NetworkService m_NetworkService = null;
	protected NetworkResultHandler m_ResultHander = null;
	
	protected DataRequestTask m_AsyncTask = null;

	public NetworkHelper(Context p_Context, NetworkConfig p_NetworkConfig, NetworkResultHandler p_NetworkResultHandler) {
		this.context = p_Context;
		this.m_NetworkConfig = p_NetworkConfig;
		this.m_ResultHander = p_NetworkResultHandler;
		DataHandler dataHandler = new DataHandler() {
			
			@Override
			public void handle(GatewayResponse response) {
				m_NetworkService.process(response);
				if(m_ResultHander != null){
					m_ResultHander.handle(m_NetworkConfig, response);	
				}
			}

			@Override
			public void error(GatewayResponse response) {
				if(m_ResultHander != null){
					m_ResultHander.error(m_NetworkConfig, response);
				}
			}
			
		};
		OnNetWorkService(dataHandler);
	}
	
	public void onCancel(View v) {
		synchronized(this) {
			if (m_AsyncTask != null) {
				m_AsyncTask.cancel(true);
			}
		}
		// Dropping the handler after cancelling means a response that still arrives is not
		// forwarded, since both callbacks skip a null handler.
		m_ResultHander = null;
	}
	
	public void disconnection(){
		synchronized(this) {
			if (m_AsyncTask != null) {
				m_AsyncTask.disconnect();
			}
		}
		m_ResultHander = null;
	}
	
	public String getProtocolId() {
		return m_NetworkConfig.getProtocolCode();
	}
	
	public String getRequestKey(){
		return m_NetworkConfig == null ? null : m_NetworkConfig.getRequestKey();
	}
	
	public String getTargetClassName(){
		return m_NetworkConfig == null ? null : m_NetworkConfig.getTargetCalssName();
	}

	private void OnNetWorkService(final DataHandler dataHandler) {
		try {
			m_NetworkService  = new NetworkService(context,m_NetworkConfig);
			synchronized(this) {
				// The task is assigned under the same lock that onCancel and disconnection use to
				// read it.
				m_AsyncTask = DataRequestHelper.request(context, dataHandler, m_NetworkService, m_NetworkService.getResponseClassData());
			}
		} catch (final Exception e) {
			// A failure while creating the service or starting the request becomes an error
			// response with code "MalformedURLException" or "Exception" and the exception's
			// message; it is posted 200 ms later on a Handler for the current thread's looper, so
			// the error reaches the result handler only after the constructor has returned.
			String resultCode = "Exception";
			if(e instanceof MalformedURLException){
				resultCode = "MalformedURLException";
			}
			final GatewayResponse gatewayResponse = new GatewayResponse();
			gatewayResponse.setResultCode(resultCode);
			gatewayResponse.setResultMessage(e.getMessage());
			gatewayResponse.setException(e);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dataHandler.error(gatewayResponse);	
				}
			}, 200l);
		}
	}
}
