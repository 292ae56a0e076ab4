/*
 * Base for network data services. Subclasses first call one init overload to set the server URL,
 * context, login app type and an optional HTTP header map. Later, createRequest builds a POST
 * GatewayRequest whose header comes from nextSContext and whose body comes from the subclass's
 * createBody. Two overloads resolve the URL from the ProtocolInfo stored under getPid() in a
 * protocol bundle; the other two take the URL directly. createRequest reads nextSContext, which
 * only the overloads taking a NextSContext assign.
 */
package com.ixriren.bizbox.next.common.service;

import android.content.Context;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.helper.network.HttpHeaderInfo;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayRequestType;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.model.common.ProtocolInfo;
import com.ixriren.bizbox.next.common.model.common.RequestHeader;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.net.MalformedURLException;
import java.util.Map;
import java.util.Objects;

/**
 * 
 * Network 용 DataService Abstract 클래스
 *
 */
public abstract class AbstractDataService implements DataService {

	/**
	 * Assigned only by the init overloads that take a NextSContext. It supplies the login type and
	 * request header in createRequest.
	 */
	protected NextSContext nextSContext;
	/**
	 * network 통신 간 http header 값 정의하는 용도로 Subclass 에서 사용한다. 
	 */
	protected Map<String, Object> mapHttpHeader = null;
	
	protected Context context;
	
	/**
	 * Set to null when validation fails; after a successful init it is never blank or
	 * whitespace-only.
	 */
	protected String urlString;
	
	/**
	 * 해당 서버 타입
	 */
	protected LoginAppType loginAppType;
	
	/**
	 * protocalBundle 에서 찾은 서버 URL 로 초기화한다.
	 * 
	 * @param context
	 * @param protocalBundle
	 * @param loginAppType
	 * @param mapHttpHeader
	 */
	protected void init(Context context, Bundle protocalBundle, LoginAppType loginAppType, Map<String, Object> mapHttpHeader) throws Exception {

		String urlStringTemp = getFindProtocalBundleServerUrl(protocalBundle);

		init(context, urlStringTemp, loginAppType, mapHttpHeader);		
	}
	
	/**
	 * 주어진 URL 과 http header 로 초기화한다.
	 * 
	 * @param context
	 * @param urlStringTemp
	 * @param loginAppType
	 * @param mapHttpHeader
	 */
	protected void init(Context context, String urlStringTemp, LoginAppType loginAppType, Map<String, Object> mapHttpHeader) throws Exception {
		// The type is checked before the URL, so a null type gives IllegalArgumentException even
		// when the URL is also blank.
		if(loginAppType == null) {
			throw new IllegalArgumentException("loginAppType is null~!");		
		}
		
		this.urlString = urlStringTemp;
		
		// On a blank URL only urlString is reset to null; context, loginAppType and mapHttpHeader
		// keep any values from an earlier init.
		if(StringUtils.isEmptyOrSpace(this.urlString)) {
			NextSLoger.LOGe_Service("AbstractDataService", "StringUtils.isEmptyOrSpace(urlString)");
			this.urlString = null;
			throw new MalformedURLException("StringUtils.isEmptyOrSpace(urlString)"); 
		}
		
		this.context = context;
		this.loginAppType = loginAppType;
		this.mapHttpHeader = mapHttpHeader;
	}
	
	/**
	 * nextSContext 의 protocolBundle 에서 찾은 서버 URL 로 초기화한다.
	 * 
	 * @param context
	 * @param nextSContext
	 */
	protected void init(Context context, NextSContext nextSContext) throws Exception {
		
		String urlStringTemp = getFindProtocalBundleServerUrl(nextSContext.getProtocolBundle());
		
		init(context, nextSContext, urlStringTemp);		
	}

	/**
	 * nextSContext 와 주어진 URL 로 초기화한다.
	 * 
	 * @param context
	 * @param nextSContext
	 * @param urlString
	 */
	protected void init(Context context, NextSContext nextSContext, String urlString) throws Exception {
		
		LoginAppType loginAppTypeTemp = nextSContext.getLoginAppType(); 
		if(loginAppTypeTemp == null) {
			throw new IllegalArgumentException("nextSContext.loginAppType is null~!");		
		}
		
		this.urlString = urlString;
		if(StringUtils.isEmptyOrSpace(this.urlString)) {
			NextSLoger.LOGe_Service("AbstractDataService", "StringUtils.isEmptyOrSpace(urlString)");
			this.urlString = null;
			throw new MalformedURLException("StringUtils.isEmptyOrSpace(urlString)"); 
		}
		
		// Only BIZCUBE gets a header map, built from certified token info for this URL. Every
		// other login type leaves it null, so getHttpHeader then returns null.
		Map<String, Object> mapHttpHeader = null;
		
		switch (loginAppTypeTemp) {
		case BIZCUBE : 
			mapHttpHeader = HttpHeaderInfo.getCertifiedTokenInfo(nextSContext, this.urlString);
		    break;
		// DO NOTHING
		default:
			break;
		}
		

		// Fields are assigned only after both checks pass, so a failed call leaves them untouched
		// apart from urlString.
		this.context = context;
		this.nextSContext = nextSContext;
		this.loginAppType = loginAppTypeTemp;
		this.mapHttpHeader = mapHttpHeader;
	}
	
	private String getFindProtocalBundleServerUrl(Bundle protocalBundle) throws Exception {
		// A null bundle throws NullPointerException, while a bundle with no entry under getPid()
		// throws MalformedURLException.
		Objects.requireNonNull(protocalBundle, "protocalBundle is null~!!");
		ProtocolInfo protocolInfo = protocalBundle.getParcelable(getPid());
		
		if(protocolInfo == null) {
			NextSLoger.LOGe_Service("AbstractDataService", "protocolInfo == null getPid()=" + getPid());
			throw new MalformedURLException("protocolInfo == null getPid()=" + getPid()); 
		}
		
		// The returned URL may itself be blank; the calling init validates it afterwards.
		return protocolInfo.getProtocolUrl();
	}
	
	@Override
	public String getUrlString() {
		return this.urlString;
	}
	
	@Override
	public NextSContext getNextSContext() {
		return this.nextSContext;
	}
	
	/**
	 * Request 정보 생성 
	 */
	@Override
	public GatewayRequest createRequest(Map<String, Object> httpHeader) throws Exception {
		
		// The data code defaults to "52". It becomes "51" when the alpha package check passes or
		// the login type is PEOPLE_POWER.
		String dataCode = "52"; 
		if(NextSApplication.isAlphaPackageInstalledChk(context) || nextSContext.getLoginAppType() == LoginAppType.PEOPLE_POWER) {
			dataCode = "51";
		}
		
		// The HTTP header comes from the argument, not from the mapHttpHeader field set by init.
		GatewayRequest request = new GatewayRequest(nextSContext.getLoginAppType(), GatewayRequestType.GET_NORAML_DATA, GatewayRequest.HTTP_CONNECTION_TYPE.POST, httpHeader);
		request.setHeader(getHeader(nextSContext.createRequestHeader(getPid(), dataCode)));
		
		request.setBody(createBody());
		
		return  request;
	}
	
	@Override
	public LoginAppType getLoginAppType() {
		return this.loginAppType;
	}
	
	/**
	 * request body에 대한 Map 형식을 반환  
	 * 
	 * @return
	 */
	protected abstract Map<String,Object> createBody() throws Exception;

	/**
	 * Hook that returns the header unchanged by default; subclasses can override it to adjust the
	 * header built by nextSContext before it is set on the request.
	 */
	protected RequestHeader getHeader(RequestHeader header){
		return header;
	}
	
	@Override
	public Map<String, Object> getHttpHeader() throws Exception {
		return mapHttpHeader;
	}
	
}
