package com.ixriren.bizbox.next.common.service;

import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.Map;

/**
 * Contract for a service that supplies its context, URL, headers and request. It also
 * post-processes the response, and processTarget may substitute the response that gets acted on.
 */
public interface DataService {

	/** 
	 * 서비스 프로세스에서 사용할 NextSContext 객체를 리턴한다. 
	 * 
	 * @return NextSContext
	 */
	NextSContext getNextSContext();

	String getUrlString();
	
	/** 
	 * 서비스 결과 처리를 위한 부가 작업을 진행한다. 
	 */
	void process(GatewayResponse gatewayResponse);
	
	/** 
	 * 응답 결과에 따른 작업(처리)을 수행할 대상를 변경해야 되는 경우 그 대상을 지정한다. 
	 * 
	 * @param gatewayResponse 응답 정보 
	 * @return 작업 대상 응답 정보
	 */
	GatewayResponse processTarget(GatewayResponse gatewayResponse);

	/** 
	 * 서비스 수행에 필요한 파라메터 정보를 리턴한다. 
	 * 
	 * @return HttpHeader
	 * @throws Exception
	 */
	Map<String, Object> getHttpHeader() throws Exception;

	/** 
	 * {@link GatewayRequest} 객체를 생성하여 리턴한다. 
	 * 
	 * @param mapValue 서비스 수행에 필요한 파라메터 정보
	 * @return {@link GatewayRequest} 객체
	 * @throws Exception
	 */
	GatewayRequest createRequest(Map<String, Object> mapValue) throws Exception;

	/** 
	 * 서비스 ID(PID)를 구한다. 
	 * 
	 * @return 서비스 ID(PID) 
	 */
	String getPid();
	
	/**
	 * App type of the login session, used to pick the response format.
	 */
	LoginAppType getLoginAppType();

}
