package com.ixriren.bizbox.next.common.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.handler.ActivityUpdateHandler;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.helper.exception.RedirectException;
import com.ixriren.bizbox.next.common.helper.network.ConnectionHelper;
import com.ixriren.bizbox.next.common.helper.network.ConnectionHelperFactory;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * <pre>
 * 1.PACKAGE NAME : com.ixriren.bizbox.next.common.service
 * 2.FILE NAME    : DataRequestTask.java
 * 3.CLSAA  NAME  : DataRequestTask
 * 4.Comment      : 서버로부터 데이터를 조회하는 역활을 수행한다.
 * </pre>
 */
public class DataRequestTask extends AsyncTask<String, Integer, GatewayResponse>{

	private static final String TAG = "DataRequestTask";
	
	//Gateway 호출 시 수행할 정보들...
	private GatewayRequest gatewayRequest;
	//Activity 에 권한을 대신 처리해 줌.
	private ActivityUpdateHandler activityUpdateHandler;		//Controller View
	private DataHandler dataHandler;						//Model View
	
	//실제 Server 와 통신을 담당하는 Class 이다.
	private ConnectionHelper connectionHelper = null;
	
	/**
	 * Class the response JSON is mapped to. A null argument falls back to GatewayResponse.class,
	 * so this is never null.
	 */
	private Class<?> m_ClassData; 

	//Redirect 시 재접속 recursion 회수
	private int redirectConnectCount = 0;

	/**
	 * The context argument is accepted but not stored by this class. Every shorter constructor
	 * passes null for the type class.
	 */
	public DataRequestTask(GatewayRequest gatewayRequest,
			ActivityUpdateHandler activityUpdateHandler,
			DataHandler dataHandler, Context context, Class<?> m_ClassData) {
		super();
		this.gatewayRequest     = gatewayRequest;
		this.activityUpdateHandler = activityUpdateHandler;
		this.dataHandler           = dataHandler;
		
		if(m_ClassData != null) {
			this.m_ClassData = m_ClassData;
		} else {
			this.m_ClassData = GatewayResponse.class;
		}
	}
	
	public DataRequestTask(GatewayRequest gatewayRequest,
			ActivityUpdateHandler activityUpdateHandler,
			DataHandler dataHandler, Context context) {
		this(gatewayRequest, activityUpdateHandler, dataHandler, context, null);
	}
	
	public DataRequestTask(GatewayRequest gatewayRequest, DataHandler dataHandler) {
		this(gatewayRequest, null, dataHandler, null);
	}
	
	public DataRequestTask(GatewayRequest gatewayRequest, DataHandler dataHandler, Context context) {
		this(gatewayRequest, null, dataHandler, context);
	}
	
	public DataRequestTask(GatewayRequest gatewayRequest,
			ActivityUpdateHandler activityUpdateHandler,
			DataHandler dataHandler) {
		this(gatewayRequest,activityUpdateHandler,dataHandler,null);
	}
	
	@Override
	protected void onPreExecute() {
		// If the task is already cancelled, preExecute is skipped so the handler never shows its
		// busy state.
		if(isCancelled()) return; //Task 가 취소 되었으면 Background 작업을 시작 할수 없도록 수정 한다..
		if(activityUpdateHandler != null) {
			this.activityUpdateHandler.preExecute();
		}
	}	
	
	/**
	 * The counter is reset on every run so the redirect limit applies per execution. Only
	 * params[0], the connect URL, is used.
	 */
	@Override
	protected GatewayResponse doInBackground(String... params) {
		//Redirect Connect Count 초기화.
		redirectConnectCount = 0;
		//params[0] => Server ConnectURL 
		return processRequest(params[0]);
	}
	
	/**
	 * Server 로 부터 data 요청을 처리하는 method 이다.
	 * 
	 * @param reqUrl
	 * @return
	 */
	private GatewayResponse processRequest(String reqUrl) {
		// Called again for each redirect. A null return (cancelled or empty response) makes
		// onPostExecute return without calling either dataHandler callback.
		if (isCancelled()) { return null; }
		GatewayResponse gatewayResponse = null;
		try {
			// The new instance overwrites the field, so disconnect() always targets the connection
			// of the latest redirect hop.
			connectionHelper = ConnectionHelperFactory.createInstacne(reqUrl, this);
			
			if (isCancelled()) { return null; }
			/* ==================================================================================
			 * 실쟉업.. Http Connection 를 이용하여 서버로 부터 데이터 Response를 받는 부분.
			 * ================================================================================== */
			String responseData = null;
			//Header 내용을 읽어와서 POST 로 호출 할것인지 GET 으로 호출 할것인지 구분하는 Code 부분이다.
			if(gatewayRequest != null && gatewayRequest.getHttpConnecitonType() != GatewayRequest.HTTP_CONNECTION_TYPE.GET) {
				//Gateway Url을 POST 통신으로 호출을 수행 한다.
				String sendStr =JacksonJsonUtils.toJsonString(gatewayRequest.getJsonData());
				NextSLoger.LOGd_Service(TAG, "=========================== Server Request(POST) ===========================");
				NextSLoger.LOGd_Service(TAG, "request data : "+sendStr);
				responseData = connectionHelper.requestData(sendStr, gatewayRequest.getHttpHeader());
				NextSLoger.LOGd_Service(TAG, "response data : "+responseData);
				NextSLoger.LOGd_Service(TAG, "============================================================================");
				// An empty response ends the request silently with no error result.
				if(responseData == null ) return null;
				
				gatewayResponse = GatewayResponse.getGatewayResponse(gatewayRequest, responseData, m_ClassData);
			} else {
				//Gateway Url을 GET 통신으로 호출을 수행 한다.
				NextSLoger.LOGd_Service(TAG, "=========================== Server Request(GET) ===========================");
				responseData	= connectionHelper.requestData(gatewayRequest.getHttpHeader());
				NextSLoger.LOGd_Service(TAG, "response data : "+responseData);
				NextSLoger.LOGd_Service(TAG, "===========================================================================");
				
				if(responseData == null) return null;
				gatewayResponse = GatewayResponse.getGatewayResponse(gatewayRequest, responseData, m_ClassData);
			}
			if (!(gatewayResponse == null)) {
				// The connection cookie is attached only when parsing produced a response.
				gatewayResponse.setConnectCookie(connectionHelper.getConnectCookie());
			}
		
		} catch(JsonParseException je){
			NextSLoger.LOGe_Service(TAG, "<<MSG>>"+je.getMessage()+" <<URL>>"+reqUrl, je);
			// Parse failures produce a fresh response whose result code is the exception's simple
			// name, e.g. "JsonParseException". Any code other than "0" goes to
			// dataHandler.error().
			if(gatewayResponse == null) gatewayResponse = GatewayResponse.getNewInstanceGatewayResponse(gatewayRequest.getLoginAppType());
			gatewayResponse.setResultCode(JsonParseException.class.getSimpleName());
			gatewayResponse.setResultMessage(je.getMessage());
			gatewayResponse.setException(je);
		} catch(JsonMappingException jme) {
			NextSLoger.LOGe_Service(TAG, "<<MSG>>"+jme.getMessage()+" <<URL>>"+reqUrl, jme);
			if(gatewayResponse == null) gatewayResponse = GatewayResponse.getNewInstanceGatewayResponse(gatewayRequest.getLoginAppType());
			gatewayResponse.setResultCode(JsonMappingException.class.getSimpleName());
			gatewayResponse.setResultMessage(jme.getMessage());
			gatewayResponse.setException(jme);
		} catch(RedirectException e) {
			//Redirect 처리
			String redirectUrl = e.getRedirectUrl();
			NextSLoger.LOGe_Service(TAG, "<<MSG>> Redirect ("+reqUrl+") => ("+redirectUrl+")");
			if(gatewayResponse == null) gatewayResponse = GatewayResponse.getNewInstanceGatewayResponse(gatewayRequest.getLoginAppType());
			if(redirectUrl == null || 0 == redirectUrl.length()) {
				gatewayResponse.setResultCode(RedirectException.class.getSimpleName());
				gatewayResponse.setResultMessage("RedirectUrl is wrong~!! (url:"+redirectUrl+")");
				gatewayResponse.setException(new RedirectException(gatewayResponse.getResultMessage(), redirectUrl));
			} else {
				// The count starts at 0 and rises before each retry, so five redirects are
				// followed and the sixth becomes an error.
				if(5 <= redirectConnectCount) {
					//re direct URL 이 5번 이상 왔다가면 오류 처리 한다~!!!
					gatewayResponse.setResultCode(RedirectException.class.getSimpleName());
					gatewayResponse.setResultMessage("Too many REDIRECT connection attempts~!!");
					gatewayResponse.setException(new RedirectException(gatewayResponse.getResultMessage(), redirectUrl));
				} else {
					redirectConnectCount++;
					if(connectionHelper != null) {
						// Close the current connection before recursing, because the recursive
						// call replaces the field and the old helper would no longer be reachable.
						connectionHelper.disconnect();
					}
		            // The redirected result replaces the placeholder response created above.
		            gatewayResponse=processRequest(redirectUrl);
				}				
			}
			
		} catch (Exception e) {
			NextSLoger.LOGe_Service(TAG, "<<MSG>>"+e.getMessage()+" <<URL>>"+reqUrl, e);
			if(gatewayResponse == null) gatewayResponse = GatewayResponse.getNewInstanceGatewayResponse(gatewayRequest.getLoginAppType());
        	//서버 연결 오류 
        	if(e instanceof java.io.IOException) {
        		// Network failures are tagged "IOException" and everything else "Exception", so
        		// handlers can tell them apart by result code.
        		gatewayResponse.setResultCode(IOException.class.getSimpleName());
        	} else {
        		gatewayResponse.setResultCode(Exception.class.getSimpleName());
        	}
			gatewayResponse.setResultMessage(e.getMessage());
			gatewayResponse.setException(e);
        }
		return gatewayResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if(activityUpdateHandler != null) {
			activityUpdateHandler.progressUpdate(values);
		}
	}

	@Override
	protected void onPostExecute(GatewayResponse gatewayResponse) {
		// A cancelled task and a null result both end here, and neither handler is called.
		if(isCancelled()) return; //Task 가 취소 되었으면 Background 작업을 수행 할수 없도록 수정 한다..
		if(gatewayResponse == null) return;
		if(activityUpdateHandler != null) {
			activityUpdateHandler.postExecute(gatewayResponse);			
		}
		// Checked again because the task may be cancelled while postExecute runs, for example
		// through disconnect().
		if(isCancelled()) return; //Task 가 취소 되었으면 Background 작업을 수행 할수 없도록 수정 한다..
		// Only the result code "0" counts as success. dataHandler is used without a null check, so
		// every constructor needs a non-null one.
		if("0".equals(gatewayResponse.getResultCode())) {
			this.dataHandler.handle(gatewayResponse);
		} else {
			this.dataHandler.error(gatewayResponse); 
		}
	}

	/** 
	 * Task 중지를 실행 하는 method.
	 * Background task 중지시 connenctionHelper가 있을 경우 public void disconnect() 호출 을 시도 한다.
	 */
	public void disconnect() {
		// Cancelling alone would not end a blocking network call, so the connection is also
		// closed.
		cancel(true);
		if(connectionHelper != null) {
			connectionHelper.disconnect();
		}
	}
	
	/** 
	 * Calls {@link #executeOnExecutor} on {@link AsyncTask#THREAD_POOL_EXECUTOR}
     * for honeycomb.
	 * 
	 * @param params
	 * @return
	 */
	public AsyncTask<?, ?, ?> executeParallel(String... params) {
		// On Honeycomb and later, tasks go to the thread pool so several requests run concurrently
		// instead of on the serial default executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            return execute(params);
        }
	}
	
	
}
