/*
 * Performs the token login call against the gateway and turns its reply into a saved NextSContext.
 * The constructor takes device and login details from a ProtocolCheckService, runs the base init
 * either by protocol id or by the received protocol Bundle, and drops the stored token when the
 * credentials differ from the last successful login. createRequest builds the header and calls
 * createBody for the form fields. process then copies the response result into a new NextSContext
 * and writes it to shared preferences. setAppType should be called before createRequest, since
 * appType feeds both the header and the body.
 */
package com.ixriren.bizbox.next.common.service;

import android.app.Activity;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayRequestType;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.model.common.RequestHeader;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoginService extends AbstractDataService {
	/**
	 * Protocol id used when the login app type is MULLEN_PUBLIC; getPid and the request header
	 * choose between this and PROTOCOL_TOKEN_LOGIN_ID with the same test.
	 */
	public static final String PROTOCOL_PUBLIC_TOKEN_LOGIN_ID = "P572";
	public static final String PROTOCOL_TOKEN_LOGIN_ID = "P414";
	private static final String TAG = "LoginService";
	
	private LoginInfo loginInfo;
	private DeviceInfo deviceInfo;
	/**
	 * Extra body fields merged last in createBody, so any key here replaces the value built there;
	 * null means nothing is added.
	 */
	private Map<String, Object> additionalBody = null;
	/**
	 * Null until setAppType is called; it is sent in the body and, except for MULLEN_PUBLIC, in
	 * the header.
	 */
	private String appType;
	
	// 수신한 Bundle,,
	private Bundle protocolBundle;

	// 2FA
	private String auth2FaDeviceRegId;
	/**
	 * Token read from the saved NextSContext; the constructor resets it to null when the current
	 * credentials differ from the last successful login.
	 */
	private String requestTokenId;
	
	public LoginService(Activity context, Bundle protocolBundle, ProtocolCheckService s, String pid, Map<String, Object> addBodyInfo, Map<String, Object> params) throws Exception {
		this.protocolBundle = protocolBundle;
		deviceInfo = s.getDeviceInfo();
		loginInfo = s.getLoginInfo();

		additionalBody = addBodyInfo;
		
		// A non-empty pid selects the init overload that takes a protocol id; otherwise the
		// protocol Bundle is passed. Either way init runs before this.context is read below.
		if (StringUtils.isNotNullString(pid))
			init(context, pid, loginInfo.getLoginAppType(), params);
		else
			init(context, protocolBundle, loginInfo.getLoginAppType(), params);

		auth2FaDeviceRegId = loginInfo.getAuth2FaDeviceRegId();
		requestTokenId = (new NextSContext(this.context)).getToken();
		NextSLoger.LOGi(TAG, "LoginService auth2FaDeviceRegId=" + auth2FaDeviceRegId);
		// Logs only whether a token exists, masking its value as ****.
		NextSLoger.LOGi(TAG, "LoginService requestTokenId=" + (requestTokenId == null ? "null" : "****"));

		// 이전 로그인 정보와 다르면 저장된 Token 을 사용하지 않는다.
		// ------------------------------------------------------------------------------------
		LoginSuccessInfo loginSuccessInfo = new LoginSuccessInfo(this.context);

		LoginAppType prevLoginAppType = loginSuccessInfo.getLoginAppType();
		String prevMobileId = loginSuccessInfo.getMobileId();
		String prevLoginId = loginSuccessInfo.getLoginId();
		String prevPassword = loginSuccessInfo.getPassword();

		// A saved record with mobile and login ids but no app type is treated as having the
		// current app type, so that field alone does not cause the token to be dropped.
		if (prevMobileId != null && prevLoginId != null && prevLoginAppType == null) {
			prevLoginAppType = loginInfo.getLoginAppType();
		}

		// Each current field is compared only when it is non-null, so a null current value never
		// forces a reset. Example: saved login id "user1" and current "user2" make the login id
		// test true, and the token becomes null.
		if (requestTokenId != null) {
			if (
					(loginInfo.getLoginAppType() != prevLoginAppType) ||
					(loginInfo.getMobileId() != null && !loginInfo.getMobileId().equals(prevMobileId)) ||
					(loginInfo.getLoginId() != null && !loginInfo.getLoginId().equals(prevLoginId)) ||
					(loginInfo.getPasswd() != null && !loginInfo.getPasswd().equals(prevPassword))
				) {

				NextSLoger.LOGi(TAG, "LoginService Token Refresh!!!!!  Info Change ");
				requestTokenId = null;
			}
		}
		// ------------------------------------------------------------------------------------
	}
	
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public LoginService(Activity context, Bundle protocolBundle, ProtocolCheckService s, Map<String, Object> addBodyInfo, Map<String, Object> params) throws Exception {
		this(context, protocolBundle, s, null, addBodyInfo, params);
	}
	
	@Override
	public GatewayRequest createRequest(Map<String, Object> args) {
		// Every login request is a POST with the GET_NORAML_DATA type, and the request carries the
		// current app type.
		GatewayRequest request = new GatewayRequest(loginInfo.getLoginAppType(), GatewayRequestType.GET_NORAML_DATA, GatewayRequest.HTTP_CONNECTION_TYPE.POST, args);

		RequestHeader header = new RequestHeader();
		header.setMobileId(loginInfo.getMobileId());
		header.setLoginId(loginInfo.getLoginId());
		// Uses the same choice as getPid, so the header protocol id matches the one the service
		// reports.
		header.setpId(loginInfo.getLoginAppType() == LoginAppType.MULLEN_PUBLIC ? PROTOCOL_PUBLIC_TOKEN_LOGIN_ID : PROTOCOL_TOKEN_LOGIN_ID);
		header.setOsType("02");
		// MULLEN_PUBLIC requests carry no appType in the header; the value still goes into the
		// body.
		if(loginInfo.getLoginAppType() != LoginAppType.MULLEN_PUBLIC) header.setAppType(appType);
		// The partly filled header is passed through the base getHeader before it is attached, and
		// the body comes from createBody.
		request.setHeader(getHeader(header));
		request.setBody(createBody());
		return request;
	}

	@Override
	public void process(GatewayResponse response) {
		Map<String, Object> result = response.getResult();
		// Starts from a fresh NextSContext built from the login, device and protocol data rather
		// than updating a stored one.
		nextSContext = new NextSContext(loginInfo, deviceInfo, protocolBundle);
		// String.valueOf turns a missing or null value into the text "null", so these fields are
		// never Java null; the token below is cast instead and can stay null.
		nextSContext.setCompSeq(String.valueOf(result.get("compSeq")));
		nextSContext.setCompName(String.valueOf(result.get("compName")));
		nextSContext.setBizSeq(String.valueOf(result.get("bizSeq")));
		nextSContext.setBizName(String.valueOf(result.get("bizName")));
		nextSContext.setDeptSeq(String.valueOf(result.get("deptSeq")));
		nextSContext.setDeptName(String.valueOf(result.get("deptName")));
		nextSContext.setEmpSeq(String.valueOf(result.get("empSeq")));
		nextSContext.setEmpName(String.valueOf(result.get("empName")));
		nextSContext.setPositionName(String.valueOf(result.get("positionName")));
		nextSContext.setEmail(String.valueOf(result.get("email")));
		nextSContext.setToken((String) result.get("token"));

		nextSContext.setPushRegIdNormalYn(String.valueOf(result.get("pushRegIdNormalYn")));
		nextSContext.setNativeLangCode(String.valueOf(result.get("nativeLangCode")));
		nextSContext.setPasswordYn(String.valueOf(result.get("password_yn")));
		nextSContext.setEaType(String.valueOf(result.get("eaType")));
		nextSContext.setLocalDataInitYn(String.valueOf(result.get("localDataInitYn")));
		nextSContext.setGroupSeq(String.valueOf(result.get("groupSeq")));
		nextSContext.setPushData(result.get("pushData"));
		// Each list setter has its own try block, so a malformed list is printed and skipped while
		// the remaining fields are still filled.
		try {
			nextSContext.setCompanyList(result.get("companyList"));
        } catch (Exception e) {
			e.printStackTrace();
		}
		try {
			nextSContext.setFunctionList(result.get("functionList"));
        } catch (Exception e) {
			e.printStackTrace();
		}
		try {
			nextSContext.setOptionList(result.get("optionList"));
        } catch (Exception e) {
			e.printStackTrace();
		}
		try {
			nextSContext.setCustomBtnList(result.get("customBtnList"));
        } catch (Exception e) {
			e.printStackTrace();
		}
		nextSContext.setMqttInfo(result.get("mqttInfo"));
		nextSContext.setSetupVersionSeq(result.get("setupVersionSeq"));

		// From here on, optional keys are set only when present, so an absent key leaves the field
		// as NextSContext already holds it; a present key with a null value still becomes "null".
		if (result.containsKey("passwdStatusCode")) {
			nextSContext.setPasswdStatusCode(String.valueOf(result.get("passwdStatusCode")));
		}

		try {
			if (result.containsKey("passwdStatus")) {
				nextSContext.setPasswdStatus(result.get("passwdStatus"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result.containsKey("compDomain")) {
			nextSContext.setCompDomain(String.valueOf(result.get("compDomain")));
		}

		if (result.containsKey("gwServerUrl")) {
			nextSContext.setGwServerUrl(String.valueOf(result.get("gwServerUrl")));
		}

		if (result.containsKey("groupInfo")) {
			nextSContext.setGroupInfo(result.get("groupInfo"));
		}

		if (result.containsKey("buildType")) {
			nextSContext.setBuildType(String.valueOf(result.get("buildType")));
		}

		if (result.containsKey("useDeviceRegYn")) {
			nextSContext.setUseAuth2FaDeviceRegYn(String.valueOf(result.get("useDeviceRegYn")));
		}

		if (result.containsKey("useTwoFactorAuthenticationYn")) {
			nextSContext.setUseTwoFactorAuthenticationYn(String.valueOf(result.get("useTwoFactorAuthenticationYn")));
		}

		if (result.containsKey("useReportAttendTime")) {
			nextSContext.setUseReportAttendTime(String.valueOf(result.get("useReportAttendTime")));
		}

		if (result.containsKey("useMobileWorkCheck")) {
			nextSContext.setUseMobileWorkCheck(String.valueOf(result.get("useMobileWorkCheck")));
		}

		// 2FA 관련 처리
		if (result.containsKey("appConfirmYn")) {
			nextSContext.setInitAuth2FaDeviceRegConfirmYn(String.valueOf(result.get("appConfirmYn")));

			// Device registration info is read only when the confirm flag set just above evaluates
			// as true.
			if (nextSContext.isInitAuth2FaDeviceRegConfirmYn()) { // Y 인 경우
				if (result.containsKey("devRegInfo")) {
					try {
						// devRegInfo is converted to a map through Jackson. Both kNum and
						// deviceRegId must be present before they are stored, and any conversion
						// error is only printed.
						Map<String, Object> devRegInfo = JacksonJsonUtils.toBeanObject(result.get("devRegInfo"), new TypeReference<Map<String, Object>>() {});
						if (devRegInfo != null) {
							String kNum = (devRegInfo.containsKey("kNum")) ? String.valueOf(devRegInfo.get("kNum")) : null;
							String deviceRegId = (devRegInfo.containsKey("deviceRegId")) ? String.valueOf(devRegInfo.get("deviceRegId")) : null;

							if (kNum != null && deviceRegId != null) { // 등록정보가 있는 경우
								nextSContext.setInitAuth2FaDeviceRegInfo(kNum, deviceRegId);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (result.containsKey("onefficeReportUseYn")) { // 원플Report 사용 ('Y', 'N')
			nextSContext.setOnefficeReportUseYn(String.valueOf(result.get("onefficeReportUseYn")));
		}

		if (result.containsKey("hashKey")) {
			nextSContext.setHashKey(String.valueOf(result.get("hashKey")));
		}

		if (result.containsKey("loginIdCode")) {
			nextSContext.setLoginIdMullenCode(String.valueOf(result.get("loginIdCode")));
		}

		if (result.containsKey("loginIdEmail")) {
			nextSContext.setLoginIdEmail(String.valueOf(result.get("loginIdEmail")));
		}

		if (result.containsKey("accountRegistYn")) {
			nextSContext.setAccountRegistYn(String.valueOf(result.get("accountRegistYn")));
		}

        if (result.containsKey("mullenAgreement1")) {
            nextSContext.setMullenAgreement1(String.valueOf(result.get("mullenAgreement1")));
        }
        if (result.containsKey("mullenAgreement2")) {
            nextSContext.setMullenAgreement2(String.valueOf(result.get("mullenAgreement2")));
        }
		
		// shared에 저장.
		nextSContext.writeToSharedPreferences(context);
	}
	
	@Override
	public String getPid() {
		// Selects the public protocol id only for MULLEN_PUBLIC; every other type, including a
		// null one, gets PROTOCOL_TOKEN_LOGIN_ID.
		if (loginInfo.getLoginAppType() == LoginAppType.MULLEN_PUBLIC ){
			return PROTOCOL_PUBLIC_TOKEN_LOGIN_ID;
		}else{
			return PROTOCOL_TOKEN_LOGIN_ID;
		}
	}

	@Override
	protected Map<String, Object> createBody() {
		// Builds the login form fields, with the credentials taken from loginInfo and the device
		// fields from deviceInfo.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("mobileId", loginInfo.getMobileId());
		body.put("loginId", loginInfo.getLoginId());
		body.put("passwd", loginInfo.getPasswd());
		body.put("appType", appType);
		body.put("appVer", deviceInfo.getAppVersion());
		body.put("osType", "02");
		body.put("osVer", deviceInfo.getOsVersion());
		body.put("model", deviceInfo.getModel());
		body.put("deviceId", deviceInfo.getDeviceId());

		// Local Push Key
		body.put("pushRegId", DeviceInfo.getRegistrationId(context));

		// The token sent is the one held in loginInfo.
		body.put("token", loginInfo.getLoginToken());

		// 2FA
		String auth2FaDeviceRegId = this.auth2FaDeviceRegId; // loginInfo 에서 추출한 값.
		// A missing 2FA registration id is sent as an empty string rather than being left out.
		body.put("deviceRegId", (auth2FaDeviceRegId == null) ? "" : auth2FaDeviceRegId);

		// MULLEN_PUBLIC adds the password again under loginPassword, plus empty groupId and
		// programCd. Repeated keys such as appVer are overwritten with the same values.
		if (loginInfo.getLoginAppType() == LoginAppType.MULLEN_PUBLIC) {
			body.put("appVer", deviceInfo.getAppVersion());
			body.put("osVer", deviceInfo.getOsVersion());
			body.put("model", deviceInfo.getModel());
			body.put("loginPassword", loginInfo.getPasswd());
			body.put("groupId", "");
			body.put("programCd", "");
		}else {			
			body.put("appType", appType);
		}

		body.put("contentSynctime", "0");

        body.put("langCode", NextSApplication.getLangCode(Locale.getDefault()));

		// Merged last, so caller-supplied entries override any field above, including the
		// credentials.
		if (additionalBody != null) {
			body.putAll(additionalBody);
		}
		
		return body;
	}
	
	/**
	 * Serialises a result map to JSON after removing contentVersion, and that removal changes the
	 * caller's map. Returns null for a null map, or logs the error and returns null when
	 * serialisation fails.
	 */
	public static String getResultString(Map<String, Object> result) {
		if (result == null)
			return null;
		
		// contentVersion 은 버린다.
		result.remove("contentVersion");
		
		try {
			return JacksonJsonUtils.toJsonString(result);
		} catch (JsonGenerationException e) {
			NextSLoger.LOGe_Service(TAG, "getResultString error", e);
		} catch (JsonMappingException e) {
			NextSLoger.LOGe_Service(TAG, "getResultString error", e);
		} catch (Exception e) {
			NextSLoger.LOGe_Service(TAG, "getResultString error", e);
		}
		
		return null;
	}

	/**
	 * The login flow has no secondary target step, so callers get null here.
	 */
	@Override
	public GatewayResponse processTarget(GatewayResponse response) {
		// nothing
		return null;
	}
	
	public String getAppType() {
		return appType;
	}

	/**
	 * Must be called before createRequest or createBody; otherwise appType is sent as null.
	 */
	public void setAppType(String appType) {
		this.appType = appType;
	}	

}
