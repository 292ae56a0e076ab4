/*
 * Holds the logged-in session and the device identity, restores it from and saves it to private
 * SharedPreferences, and builds request headers from it. The login constructor starts a session
 * from the login input and the protocol list, the setters fill in the login reply, and
 * writeToSharedPreferences stores it all; the Context constructor reads it back. Jackson sees only
 * fields, so restoring writes the fields directly and skips the setters. Values that the setters
 * turn into JSON text are therefore stored and restored as that text. The protocol Bundle is kept
 * out of the JSON and saved under its own keys.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashSet;
import java.util.Set;

/**
 * 로그인 세션 정보.
 * LoginService 가 로그인 응답으로 채우고, 앱은 NextSApplication 을 통해 읽는다.
 * The fields are mapped by Jackson and saved as one JSON text in the "NextSContext" preferences;
 * the protocol Bundle is saved beside it, one ProtocolInfo per id. List and object values of the
 * login reply (companyList, functionList, mqttInfo, ...) are held as JSON text.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class NextSContext {
    private static final String TAG = "NextSContext";
    /**
     * The file name and keys are shared by the reading constructor and writeToSharedPreferences.
     * Changing any of them leaves a session that was saved before unread.
     */
    private static final String NEXTS_CONTEXT_NAME = "NextSContext";
    private static final String KEY_CONTEXT = "context";
    private static final String KEY_PROTOCOL_IDS = "protocolIds";

    /**
     * transient keeps Jackson from serializing the Bundle, so it reaches storage only through the
     * protocolIds set and the ProtocolInfo keys of each id.
     */
    private transient Bundle protocolBundle;

    /**
     * These four have no setters. They come from the login constructor or from the restored JSON.
     */
    private LoginAppType loginAppType;
    private String mobileId;
    private String loginId;
    private String deviceId;
    /**
     * appType has a setter but no getter. setAppType sets it and createRequestHeader(pId) sends
     * it.
     */
    private String appType;

    private String compSeq;
    private String compName;
    private String bizSeq;
    private String bizName;
    private String deptSeq;
    private String deptName;
    private String empSeq;
    private String empName;
    private String positionName;
    private String email;
    private String token;
    private String hashKey;
    private String groupSeq;
    private String nativeLangCode;
    private String pushRegIdNormalYn;
    private String passwordYn;
    private String eaType;
    private String localDataInitYn;
    private String setupVersionSeq;
    private String passwdStatusCode;
    private String compDomain;
    private String gwServerUrl;
    private String buildType;
    private String useAuth2FaDeviceRegYn;
    private String useTwoFactorAuthenticationYn;
    private String useReportAttendTime;
    private String useMobileWorkCheck;
    private String initAuth2FaDeviceRegConfirmYn;
    private String auth2FaKNum;
    private String auth2FaDeviceRegId;
    private String onefficeReportUseYn;
    private String loginIdMullenCode;
    private String loginIdEmail;
    private String accountRegistYn;
    private String mullenAgreement1;
    private String mullenAgreement2;
    private String loginResultString;

    // JSON text of the login reply's list and object values
    private String pushData;
    private String companyList;
    private String functionList;
    private String optionList;
    private String customBtnList;
    private String mqttInfo;
    private String passwdStatus;
    private String groupInfo;

    /**
     * Restores the session saved by writeToSharedPreferences. Nothing saved leaves every field null.
     */
    public NextSContext(Context context) {
        // Opened under the same name and mode as in writeToSharedPreferences, so both work on the
        // same file.
        SharedPreferences preferences = context.getSharedPreferences(NEXTS_CONTEXT_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(KEY_CONTEXT, null);
        // No saved text means no saved session. The protocol ids are not read either, so
        // protocolBundle stays null even if a protocolIds set exists.
        if (json == null) {
            return;
        }
        try {
            // readerForUpdating fills this instance's fields in place. With
            // FAIL_ON_UNKNOWN_PROPERTIES off, text that holds names which are not fields here
            // still loads, and those names are skipped.
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .readerForUpdating(this).readValue(json);
        } catch (Exception e) {
            // A parse failure is only logged. Fields read before it keep their values, the others
            // stay null, and the protocol list below is still restored.
            NextSLoger.LOGe(TAG, "NextSContext read error", e);
        }
        // Each listed id is rebuilt by ProtocolInfo from the same preferences that
        // ProtocolInfo.writeToSharedPreferences filled.
        Set<String> protocolIds = preferences.getStringSet(KEY_PROTOCOL_IDS, null);
        if (protocolIds != null) {
            protocolBundle = new Bundle();
            for (String protocolId : protocolIds) {
                protocolBundle.putParcelable(protocolId, new ProtocolInfo(protocolId, preferences));
            }
        }
    }

    public NextSContext(LoginInfo loginInfo, DeviceInfo deviceInfo, Bundle protocolBundle) {
        this.loginAppType = loginInfo.getLoginAppType();
        this.mobileId = loginInfo.getMobileId();
        this.loginId = loginInfo.getLoginId();
        this.deviceId = deviceInfo.getDeviceId();
        this.protocolBundle = protocolBundle;
    }

    /**
     * Replaces the saved session with this one, protocol list included.
     */
    public void writeToSharedPreferences(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NEXTS_CONTEXT_NAME, Context.MODE_PRIVATE).edit();
        // clear() runs first, so every key of the previous session is dropped before anything is
        // put. This includes the ProtocolInfo keys of ids that are no longer in the Bundle.
        editor.clear();
        try {
            // If serialization fails, the error is logged and the key is left out. The reading
            // constructor then finds nothing and restores an empty session.
            editor.putString(KEY_CONTEXT, JacksonJsonUtils.toJsonString(this));
        } catch (Exception e) {
            NextSLoger.LOGe(TAG, "NextSContext write error", e);
        }
        // With a null Bundle no protocolIds key is written, and reading leaves protocolBundle null
        // again.
        if (protocolBundle != null) {
            Set<String> protocolIds = new HashSet<>();
            for (String protocolId : protocolBundle.keySet()) {
                ProtocolInfo protocolInfo = protocolBundle.getParcelable(protocolId);
                // Ids that map to null are skipped and left out of the saved id set.
                if (protocolInfo == null) continue;
                protocolInfo.writeToSharedPreferences(editor);
                protocolIds.add(protocolId);
            }
            editor.putStringSet(KEY_PROTOCOL_IDS, protocolIds);
        }
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    public Bundle getProtocolBundle() {
        return protocolBundle;
    }

    /**
     * URL of the protocol id from the login-time protocol list, or null when the list lacks it.
     */
    public String getProtocolUrl(String protocolId) {
        // A null id or a missing protocol list gives null rather than an exception.
        if (protocolBundle == null || protocolId == null) return null;
        ProtocolInfo protocolInfo = protocolBundle.getParcelable(protocolId);
        return protocolInfo == null ? null : protocolInfo.getProtocolUrl();
    }

    public boolean isProtocolUrl(String protocolId) {
        String url = getProtocolUrl(protocolId);
        // An empty URL counts as absent: "" gives false, as a missing id does.
        return url != null && url.length() > 0;
    }

    public RequestHeader createRequestHeader(String pId) {
        // Sends the stored appType, which is null until setAppType has been called.
        return createRequestHeader(pId, appType);
    }

    /**
     * Copies mobileId, loginId and token from this session, and always sets osType to "02"; pId
     * and appType come from the caller. A new header is built on each call, so later changes to
     * the session reach only later headers.
     */
    public RequestHeader createRequestHeader(String pId, String appType) {
        RequestHeader header = new RequestHeader();
        header.setMobileId(mobileId);
        header.setLoginId(loginId);
        header.setpId(pId);
        header.setOsType("02");
        header.setAppType(appType);
        header.setToken(token);
        return header;
    }

    /**
     * 서버 버전(setupVersionSeq)이 주어진 버전보다 높으면 true. An unknown server version gives false.
     */
    public boolean isSetUpVersionCheck(int version) {
        try {
            // trim lets " 12 " through: with version 10, 12 > 10 gives true, while a server value
            // of 10 gives false. A null setupVersionSeq throws NullPointerException and
            // non-numeric text throws NumberFormatException; both end in the catch.
            return Integer.parseInt(setupVersionSeq.trim()) > version;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The login reply names no DRM setting, so no mobile id is known to use DRM files.
     */
    public boolean isMobileId_From_DrmFileUse() {
        return false;
    }

    /**
     * Null and String values pass through unchanged, so text that is already JSON is not quoted a
     * second time. Anything else, such as a List of Maps, is serialized to text like [{"a":1}].
     */
    private static String toJson(Object value) throws Exception {
        return (value == null || value instanceof String) ? (String) value : JacksonJsonUtils.toJsonString(value);
    }

    /**
     * Used by setPushData, setMqttInfo and setGroupInfo: a failed serialization is logged and null
     * is stored. The other Object setters throw to their caller instead.
     */
    private static String toJsonOrNull(Object value) {
        try {
            return toJson(value);
        } catch (Exception e) {
            NextSLoger.LOGe(TAG, "toJson error", e);
            return null;
        }
    }

    public LoginAppType getLoginAppType() { return loginAppType; }
    public String getMobileId() { return mobileId; }
    public String getLoginId() { return loginId; }
    public String getDeviceId() { return deviceId; }
    public void setAppType(String appType) { this.appType = appType; }

    public String getCompSeq() { return compSeq; }
    public void setCompSeq(String compSeq) { this.compSeq = compSeq; }
    public String getCompName() { return compName; }
    public void setCompName(String compName) { this.compName = compName; }
    public void setBizSeq(String bizSeq) { this.bizSeq = bizSeq; }
    public void setBizName(String bizName) { this.bizName = bizName; }
    public String getDeptSeq() { return deptSeq; }
    public void setDeptSeq(String deptSeq) { this.deptSeq = deptSeq; }
    public void setDeptName(String deptName) { this.deptName = deptName; }
    public String getEmpSeq() { return empSeq; }
    public void setEmpSeq(String empSeq) { this.empSeq = empSeq; }
    public String getEmpName() { return empName; }
    public void setEmpName(String empName) { this.empName = empName; }
    public void setPositionName(String positionName) { this.positionName = positionName; }
    public void setEmail(String email) { this.email = email; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getHashKey() { return hashKey; }
    public void setHashKey(String hashKey) { this.hashKey = hashKey; }
    public String getGroupSeq() { return groupSeq; }
    public void setGroupSeq(String groupSeq) { this.groupSeq = groupSeq; }
    public String getNativeLangCode() { return nativeLangCode; }
    public void setNativeLangCode(String nativeLangCode) { this.nativeLangCode = nativeLangCode; }
    public String getPushRegIdNormalYn() { return pushRegIdNormalYn; }
    public void setPushRegIdNormalYn(String pushRegIdNormalYn) { this.pushRegIdNormalYn = pushRegIdNormalYn; }
    public void setPasswordYn(String passwordYn) { this.passwordYn = passwordYn; }
    public void setEaType(String eaType) { this.eaType = eaType; }
    public void setLocalDataInitYn(String localDataInitYn) { this.localDataInitYn = localDataInitYn; }
    public String getSetupVersionSeq() { return setupVersionSeq; }
    /**
     * Accepts a number or text from the reply: 12 is kept as "12" for isSetUpVersionCheck, and
     * null stays null.
     */
    public void setSetupVersionSeq(Object setupVersionSeq) { this.setupVersionSeq = setupVersionSeq == null ? null : String.valueOf(setupVersionSeq); }
    public void setPasswdStatusCode(String passwdStatusCode) { this.passwdStatusCode = passwdStatusCode; }
    public void setCompDomain(String compDomain) { this.compDomain = compDomain; }
    public String getGwServerUrl() { return gwServerUrl; }
    public void setGwServerUrl(String gwServerUrl) { this.gwServerUrl = gwServerUrl; }
    public void setBuildType(String buildType) { this.buildType = buildType; }
    public void setUseAuth2FaDeviceRegYn(String useAuth2FaDeviceRegYn) { this.useAuth2FaDeviceRegYn = useAuth2FaDeviceRegYn; }
    public void setUseTwoFactorAuthenticationYn(String useTwoFactorAuthenticationYn) { this.useTwoFactorAuthenticationYn = useTwoFactorAuthenticationYn; }
    public void setUseReportAttendTime(String useReportAttendTime) { this.useReportAttendTime = useReportAttendTime; }
    public void setUseMobileWorkCheck(String useMobileWorkCheck) { this.useMobileWorkCheck = useMobileWorkCheck; }
    /**
     * Only the exact text "Y" gives true; "y", "N" and null give false.
     */
    public boolean isInitAuth2FaDeviceRegConfirmYn() { return "Y".equals(initAuth2FaDeviceRegConfirmYn); }
    public void setInitAuth2FaDeviceRegConfirmYn(String initAuth2FaDeviceRegConfirmYn) { this.initAuth2FaDeviceRegConfirmYn = initAuth2FaDeviceRegConfirmYn; }
    /**
     * Sets both 2FA registration values in one call.
     */
    public void setInitAuth2FaDeviceRegInfo(String kNum, String deviceRegId) {
        this.auth2FaKNum = kNum;
        this.auth2FaDeviceRegId = deviceRegId;
    }
    public void setOnefficeReportUseYn(String onefficeReportUseYn) { this.onefficeReportUseYn = onefficeReportUseYn; }
    public void setLoginIdMullenCode(String loginIdMullenCode) { this.loginIdMullenCode = loginIdMullenCode; }
    public void setLoginIdEmail(String loginIdEmail) { this.loginIdEmail = loginIdEmail; }
    public void setAccountRegistYn(String accountRegistYn) { this.accountRegistYn = accountRegistYn; }
    public void setMullenAgreement1(String mullenAgreement1) { this.mullenAgreement1 = mullenAgreement1; }
    public void setMullenAgreement2(String mullenAgreement2) { this.mullenAgreement2 = mullenAgreement2; }
    public String getLoginResultString() { return loginResultString; }
    public void setLoginResultString(String loginResultString) { this.loginResultString = loginResultString; }

    public String getPushData() { return pushData; }
    /**
     * The setters of these JSON-text fields accept the reply's parsed list or object, or text that
     * is already JSON, and store it through toJson. The getters return that text.
     */
    public void setPushData(Object pushData) { this.pushData = toJsonOrNull(pushData); }
    public String getCompanyList() { return companyList; }
    /**
     * If Jackson cannot serialize the value, toJson throws before the assignment, so the old text
     * stays in place.
     */
    public void setCompanyList(Object companyList) throws Exception { this.companyList = toJson(companyList); }
    public String getFunctionList() { return functionList; }
    public void setFunctionList(Object functionList) throws Exception { this.functionList = toJson(functionList); }
    public String getOptionList() { return optionList; }
    public void setOptionList(Object optionList) throws Exception { this.optionList = toJson(optionList); }
    public String getCustomBtnList() { return customBtnList; }
    public void setCustomBtnList(Object customBtnList) throws Exception { this.customBtnList = toJson(customBtnList); }
    public String getMqttInfo() { return mqttInfo; }
    public void setMqttInfo(Object mqttInfo) { this.mqttInfo = toJsonOrNull(mqttInfo); }
    public String getPasswdStatus() { return passwdStatus; }
    public void setPasswdStatus(Object passwdStatus) throws Exception { this.passwdStatus = toJson(passwdStatus); }
    public void setGroupInfo(Object groupInfo) { this.groupInfo = toJsonOrNull(groupInfo); }
}
