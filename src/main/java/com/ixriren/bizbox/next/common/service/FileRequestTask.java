package com.ixriren.bizbox.next.common.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.exception.RedirectException;
import com.ixriren.bizbox.next.common.helper.network.ConnectionHelper;
import com.ixriren.bizbox.next.common.helper.network.ConnectionHelperFactory;
import com.ixriren.bizbox.next.common.helper.network.FileDownloadListener;
import com.ixriren.bizbox.next.common.helper.network.HttpHeaderInfo;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayRequestType;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 1.PACKAGE NAME : com.ixriren.bizbox.next.common.service
 * 2.FILE NAME    : FileRequestTask.java
 * 3.CLSAA  NAME  : FileRequestTask
 * 4.Comment      : 서버의 파일을 로컬로 다운 받는 처리를 담당 한다..
 * </pre>
 */
public class FileRequestTask extends AsyncTask<String, Long, Exception> {
	private static final String TAG = "FilRequestTask";

	private GatewayRequest gatewayRequest;

	private FileDownloadListener fileDownLoadListener = null;
	/**
	 * Written by the download callbacks on the background thread and read on the main thread in
	 * onProgressUpdate and onPostExecute.
	 */
	private long fileLength;
	private File file; // 다운받은 파일
	private NextSContext nextSContext;
	private String cookie; // 커넥션 쿠키값

	private Activity activity = null;
	private int redirectConnectCount = 0;
 

	/**
	 * @param nextSContext
	 * @param gatewayRequest
	 */
	public FileRequestTask(NextSContext nextSContext,
							GatewayRequest gatewayRequest) {
		// nextSContext is required, while the request may be null or set later. The field is
		// assigned before the check, but a null still aborts construction.
		this.nextSContext = nextSContext;
		setGatewayRequest(gatewayRequest);
		if (nextSContext == null)
			throw new NullPointerException("nextSContext(sessionData) is null~!!");
	}

	public FileRequestTask(NextSContext nextSContext) {
		this(nextSContext, null);
	}

	public FileDownloadListener getFileDownLoadListener() {
		return fileDownLoadListener;
	}

	public void setFileDownLoadListener(FileDownloadListener fileDownLoadListener) {
		this.fileDownLoadListener = fileDownLoadListener;
	}

	/**
	 * Must be called before execute, since the request is only read in the background.
	 */
	public void setGatewayRequest(GatewayRequest gatewayRequest) {
		this.gatewayRequest = gatewayRequest;
	}

	@Override
	protected void onPreExecute() {
		if (fileDownLoadListener != null) {
			fileDownLoadListener.onPreStart(this);
		}
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Exception e) {
		if (isCancelled()) {
			return; // Task 가 취소 되었으면 Background 작업을 수행 할수 없도록 수정 한다..
		}
		if (fileDownLoadListener == null) {
			return;
		}
		// An error is always reported to onError, and shown only when an activity is present and
		// not finishing.
		if (e != null) {
			if (activity != null && !activity.isFinishing()) {
				AlertHelper.showError(activity, nextSContext.getLoginAppType(), e);
			}
			fileDownLoadListener.onError(this, e);
			return;
		}
		// 정상적으로 서버로 부터 파일을 다운로드 받은 경우...이다.
		fileDownLoadListener.onFinish(this, fileLength, file);
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (fileDownLoadListener == null) {
			return;
		}
		// A first value of 0 marks the start, published as (0, 0) by onStart. Otherwise the values
		// are (current, rate), and rate is narrowed back to int.
		if (values[0] == 0) {
			fileDownLoadListener.onStart(this, fileLength);
		} else {
			fileDownLoadListener.onProgress(this, fileLength, values[0],(int) values[1].longValue());
		}
	}

	@Override
	protected Exception doInBackground(String... params) {
		// Reset per run so each execution gets its own five-redirect limit.
		redirectConnectCount = 0;
		return processRequest(params);
	}

	/**
	 * Server 로 부터 File 전송을 처리하는 method 이다.
	 * 
	 * @param params 접속 URL, 서버 파일 경로, 로컬 파일 경로
	 * @return
	 */
	private Exception processRequest(String... params) {
		// params must hold at least three entries: connect URL, server file path, local file path.
		// Returns null on success or the exception that ended the download.
		ConnectionHelper connenctionHelper = null;
		try {
			connenctionHelper = ConnectionHelperFactory.createInstacne(params[0], this);
			String serverFilePath = params[1];
			String localFilePath  = params[2];
			Map<String, Object> httpHeader = null;
			String jsonString = null;
			
			// Header and body depend on the app type. BIZCUBE falls back to a certified-token
			// header built from the request URL when the request has none. Other types send null
			// header and body.
			switch (nextSContext.getLoginAppType()) {
			case BIZBOX_ALPHA:
			case PEOPLE_POWER:
			case MULLEN_PUBLIC:
				if(gatewayRequest != null) {
					httpHeader = gatewayRequest.getHttpHeader();
					jsonString = JacksonJsonUtils.toJsonString(gatewayRequest.getJsonData());
				}
				break;
			case BIZCUBE:
				if(gatewayRequest != null) {
					httpHeader = gatewayRequest.getHttpHeader();
					jsonString = JacksonJsonUtils.toJsonString(gatewayRequest.getJsonData());
				}
				if(httpHeader == null) {
					httpHeader = HttpHeaderInfo.getCertifiedTokenInfo(nextSContext, params[0]);
				}
				break;
			default:
				break;
			}

			// The inner listener stores size and file into fields for onPostExecute and turns
			// progress into publishProgress calls. Cancellation is forwarded directly.
			connenctionHelper.requestFile(serverFilePath, localFilePath, new FileDownloadListener() {
				public void onStart(Object sender, long size) {
					fileLength = size;
					// (0, 0) is the start marker that onProgressUpdate checks for.
					publishProgress(0L, 0L);
				}

				// rate is widened to long so it fits the Long varargs of publishProgress.
				public void onProgress(Object sender, long size, long current, int rate) {
					//set publishProgress(current, rate)
					publishProgress(current, (long)rate);
				}
				public void onPreStart(Object sender) {
				}
				public void onFinish(Object sender, long size, File file1) {
					fileLength = size;
					file = file1;
				}
				public void onError(Object sender, Exception e) {
				}
				public void onCancel(Object sender) {
					if(fileDownLoadListener != null) {
						fileDownLoadListener.onCancel(sender);
					}
				}
			}, httpHeader, jsonString);
			return null;
		}  catch(RedirectException e) {
			//Redirect 처리
			String redirectUrl = e.getRedirectUrl();
			NextSLoger.LOGe_Service(TAG, "<<MSG>> Redirect ("+params[0]+") => ("+redirectUrl+")");
			if(redirectUrl == null || 0 == redirectUrl.length()) {
				String message = "RedirectUrl is wrong~!! (url:"+redirectUrl+")";
				NextSLoger.LOGe_Service(TAG, message, e);
				return new RedirectException(message, redirectUrl);
			} else {
				// Same limit as the data task: five redirects are followed and the sixth becomes
				// an error.
				if(5 <= redirectConnectCount) {
					String message = "Too many REDIRECT connection attempts~!!";
					NextSLoger.LOGe_Service(TAG, message);
					//re direct URL 이 5번 이상 왔다가면 오류 처리 한다~!!!
					return new RedirectException(message, redirectUrl);
				} else {
					redirectConnectCount++;
					if(connenctionHelper != null) {
						connenctionHelper.disconnect();
					}
					// 파일 경로 파라메터는 유지하고 접속 URL 만 교체한다.
					String[] redirectParams = params.clone();
					redirectParams[0] = redirectUrl;
					// The recursive result, success or exception, is returned as the task result.
					return processRequest(redirectParams);
				}				
			}
			
		} catch (Exception e) {
			NextSLoger.LOGe_Service(TAG, e.getMessage(), e);
        	// Returned instead of thrown, so it reaches onPostExecute as the error argument.
        	return e;
        }
	}

	@Override
	protected void onCancelled(Exception e) {
		super.onCancelled(e);
		NextSLoger.LOGe_Service(TAG, "onCancelled(Exception) call~!!");
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		NextSLoger.LOGe_Service(TAG, "connenctionHelper.requestFile     onCancelled() +*+*+*+**+** ");
		if(fileDownLoadListener != null) {
			fileDownLoadListener.onCancel(this);
		}
	}

	/**
	 * Calls {@link #executeOnExecutor} on
	 * {@link AsyncTask#THREAD_POOL_EXECUTOR} for honeycomb.
	 * 
	 * @param params
	 * @return
	 */
	public AsyncTask<?, ?, ?> executeParallel(String... params) {
		// Honeycomb and later use the thread pool so downloads can run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			return execute(params);
		}
	}

	/**
	 * <pre>
	 * 1.MethodName: getPostGatewayRequest
	 * 2.ClassName : FileRequestTask
	 * 3.Comment   : 해당 service ID에 따른 PID를 설정한 GatewayRequest 객체를 ActivityStack으로 부터 로딩 하지 않고
	 * 				 신규로 생성하여 리턴한다.
	 * 6.Parameter : final NextSContext nextSContext
	 * 				final String pid
	 * 				final String uid
	 * 				final Map<String, Object> reqMap
	 * 7.return    : GatewayRequest
	 * </pre>
	 */
	public final static GatewayRequest getPostGatewayRequest(final NextSContext nextSContext, final String pid, final String uid, Map<String, Object> reqMap) {
		// Wraps the single uid in a one-element list.
		List<String> uidList = new ArrayList<String>();
		uidList.add(uid);
		return getPostGatewayRequest(nextSContext, pid, uidList, reqMap);
	}

	/**
	 * <pre>
	 * 1.MethodName: getPostGatewayRequest
	 * 2.ClassName : FileRequestTask
	 * 3.Comment   : 해당 service ID에 따른 PID를 설정한 GatewayRequest 객체를 ActivityStack으로 부터 로딩 하지 않고
	 * 				 신규로 생성하여 리턴한다.
	 * 6.Parameter : final NextSContext nextSContext
	 * 				final String pid
	 * 				final List<String> uidList
	 * 				final Map<String, Object> reqMap
	 * 7.return    : GatewayRequest
	 * </pre>
	 */
	public final static GatewayRequest getPostGatewayRequest(final NextSContext nextSContext, final String pid, final List<String> uidList, Map<String, Object> reqMap) {
		// Only "UID" is sent. The pathSeq overload also adds mobileId and pathSeq.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("UID", uidList);
		return getPostGatewayRequest(nextSContext, pid, paramMap, reqMap);
	}

	/**
	 * <pre>
	 * 1.MethodName: getPostGatewayRequest
	 * 2.ClassName : FileRequestTask
	 * 3.Comment   : 해당 service ID에 따른 PID를 설정한 GatewayRequest 객체를 ActivityStack으로 부터 로딩 하지 않고
	 * 				 신규로 생성하여 리턴한다.
	 * 6.Parameter : final NextSContext nextSContext
	 * 				final String pid
	 * 				final String uid
	 * 				final Map<String, Object> reqMap
	 * 				final String pathSeq
	 * 7.return    : GatewayRequest
	 * </pre>
	 */
	public final static GatewayRequest getPostGatewayRequest(final NextSContext nextSContext, final String pid, final String uid, Map<String, Object> reqMap, final String pathSeq) {
		List<String> uidList = new ArrayList<String>();
		uidList.add(uid);
		return getPostGatewayRequest(nextSContext, pid, uidList, reqMap, pathSeq);
	}

	/**
	 * <pre>
	 * 1.MethodName: getPostGatewayRequest
	 * 2.ClassName : FileRequestTask
	 * 3.Comment   : 해당 service ID에 따른 PID를 설정한 GatewayRequest 객체를 ActivityStack으로 부터 로딩 하지 않고
	 * 				 신규로 생성하여 리턴한다.
	 * 6.Parameter : final NextSContext nextSContext
	 * 				final String pid
	 * 				final List<String> uidList
	 * 				final Map<String, Object> reqMap
	 * 				final String pathSeq
	 * 7.return    : GatewayRequest
	 * </pre>
	 */
	public final static GatewayRequest getPostGatewayRequest(final NextSContext nextSContext, final String pid, final List<String> uidList, Map<String, Object> reqMap, final String pathSeq) {
		// mobileId and pathSeq are put even when null, since HashMap accepts null values.
		String mobileId = nextSContext.getMobileId();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("mobileId", mobileId);
		paramMap.put("UID", uidList);
		paramMap.put("pathSeq", pathSeq);
		return getPostGatewayRequest(nextSContext, pid, paramMap, reqMap);
	}

	/**
	 * <pre>
	 * 1.MethodName: getPostGatewayRequest
	 * 2.ClassName : FileRequestTask
	 * 3.Comment   : 해당 service ID에 따른 PID를 설정한 GatewayRequest 객체를 ActivityStack으로 부터 로딩 하지 않고
	 * 				 신규로 생성하여 리턴한다.
	 * 6.Parameter : final NextSContext nextSContext
	 * 				final String pid
	 * 				final Map<String, Object> paramMap
	 * 				final Map<String, Object> reqMap
	 * 7.return    : GatewayRequest
	 * </pre>
	 */
	public final static GatewayRequest getPostGatewayRequest(final NextSContext nextSContext, final String pid, final Map<String, Object> paramMap, final Map<String, Object> reqMap) {
		// Always a POST of type GET_NORAML_DATA. The header carries the given pid, and reqMap
		// becomes the body.
		GatewayRequest gatewayRequest = new GatewayRequest(nextSContext.getLoginAppType(), GatewayRequestType.GET_NORAML_DATA, GatewayRequest.HTTP_CONNECTION_TYPE.POST, paramMap);
		gatewayRequest.setHeader(nextSContext.createRequestHeader(pid));
		gatewayRequest.setBody(reqMap);
		return gatewayRequest;
	}

}
