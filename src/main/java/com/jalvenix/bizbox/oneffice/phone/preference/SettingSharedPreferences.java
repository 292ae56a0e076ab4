/*
 * Keeps app settings in one private SharedPreferences file, reached through a single shared
 * instance from getInstance. Each setter writes one key and calls commit, so the value is on disk
 * before the method returns. Each getter reads that key back with a fixed default, and that
 * default means the value was never set. Company, custom-button and employee-view settings are
 * saved as JSON text with JacksonJsonUtils and parsed back on read. The generic string and int
 * accessors let callers use keys of their own in the same file.
 */
package com.jalvenix.bizbox.oneffice.phone.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvenix.bizbox.oneffice.phone.main.data.CompanyData;
import com.jalvenix.bizbox.oneffice.phone.main.data.CustomBtnData;
import com.jalvenix.bizbox.oneffice.phone.main.helper.LoginDataHelper;
import com.jalvenix.bizbox.oneffice.phone.setting.data.EmpViewType;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class SettingSharedPreferences {

	private static final String TAG = "SettingSharedPreferences";

	/**
	 * Name of the preferences file. Every key below, and every key passed to the generic
	 * accessors, lives in this one file, so clear() removes all of them.
	 */
	private static final String PREFERENCE_NAME = "Bizbox.Next.Preference.Setting";

	/**
	 * Public so other classes can pass it to the generic accessors; the other keys are private and
	 * reachable only through their own methods.
	 */
	public static final String KEY_NOTELIST_LAST_SYNC   = "notelist_lastsync";

	/**
	 * Key strings are the names that values are saved under. Changing one makes values already
	 * stored under the old name unreachable. Reading a key with a different type than it was
	 * written with makes SharedPreferences throw ClassCastException.
	 */
	private static final String KEY_MAIN_DISPLAY		= "main_display";

	// 메인화면 디스플레이 앱 메뉴 정보 //
	private static final String KEY_MAIN_SCREEN_BUTTONS = "main_screen_buttons";

	private static final String KEY_LANG_CODE			= "lang_code";
	private static final String KEY_LAST_USE_MAIN_DISPLAY = "last_use_main_display";
	private static final String KEY_NEW_MAIN_DISPLAY		= "new_main_display";
	private static final String KEY_SERVICE_INFO_MAIN_NOT_SEE = "main_info_notsee";
	private static final String KEY_SERVICE_INFO_CHAT_NOT_SEE = "chat_info_notsee";
	private static final String KEY_SERVICE_INFO_MAIL_NOT_SEE = "mail_info_notsee";
	private static final String KEY_SERVICE_INFO_TSEARCH_NOT_SEE = "tsearch_info_notsee";
	private static final String KEY_SERVICE_INFO_TOTAL_ALARM_NOT_SEE = "total_alarm_notsee";
	private static final String KEY_SERVICE_INFO_SIGN_NOT_SEE = "sign_info_notsee";
	private static final String KEY_SERVICE_INFO_MESSAGE_NOT_SEE = "message_info_notsee";
	private static final String KEY_SERVICE_INFO_ORG_NOT_SEE = "org_info_notsee";
	private static final String KEY_SERVICE_INFO_SETTING_NOT_SEE = "setting_info_notsee";

	// 결재 //
	private static final String KEY_ACCOUNT_INFO_ACC_NUM = "account_num";
	private static final String KEY_SIGN_PASSWORD		= "sign_password";
	private static final String KEY_SIGN_TYPE			= "sign_type";
	private static final String KEY_AUTO_SIGN			= "auto_sign";

	// orgchart url //
	private static final String KEY_ORG_CHART_URL		= "orgChartURL";
	private static final String KEY_ORG_CHART_ZIP_URL	= "orgChartZipURL";
	private static final String KEY_ORG_CHART_DATE		= "orgChartDt";
	private static final String KEY_TEST_ORG_COMP		= "orgComp";

	// 로필별 마지막선택 회사/사용자 정보  //
	private static final String KEY_DEFAULT_COMPANY     = "default_company_data";
	private static final String KEY_RECENT_SELECT_CALENDAR_DATA = "recent_select_calendar_data";
	// 공무원 최근 전자결재요청한 사용자 정보 저장 //
	private static final String KEY_RECENT_SELECT_PUBLIC_USER_LIST = "recent_select_public_user_list";
	// 티캘린더 선택한 회사정보 //
	private static final String KEY_RECENT_SELECT_TCALENDAR_DATA = "recent_select_tcalendar_data";
	private static final String KEY_REQUEST_LOG_DATE    = "key_request_log_date";
	// 선택한 결재구분 정보 저장 //
	private static final String KEY_RECENT_SELECT_MAINGBN_DATA = "recent_select_maingbn_data";
	// 메인화면 사용자 정의 버튼 //
	private static final String KEY_CUSTOM_BUTTON       = "custom_button";

	// 사용자 설정 직급/직책 표시 //
	private static final String KEY_SETTING_EMP_VIEW = "key_setting_emp_view";
	
	// 23이하 버전 권한 알림 on/off //
	private static final String KEY_PERMISSION_NOTI_23BELOW = "key_permission_noti_23below";
	
	// 첨부파일 데이터 알림 on/off //
	private static final String KEY_ATTACHFILE_DATA_ALERT = "key_attachfile_data_alert";

	// TOA PUSH 화면표시 설정
	private static final String KEY_MSG_CONTENT_SCALE = "key_msg_content_scale";

	private static final String KEY_USE_INCALLING_ORG_SEARCH = "key_use_incalling_org_search";
	// 지문 등록 //
	private static final String KEY_FINGER_PRINT    = "key_finger_print";

	private final static String KEY_BADGE_COUNT = "badgeCount";

	// 알림 제한
	private final static String KEY_ALARM_INHIBIT_ONOFF			= "key_alarm_inhibit_onoff";			// 알림 제한 on/off
	private final static String KEY_ALARM_INHIBIT_START_TIME	= "key_alarm_inhibit_start_time";		// 알림 제한 시작 시간
	private final static String KEY_ALARM_INHIBIT_END_TIME		= "key_alarm_inhibit_end_time";			// 알림 제한 끝 시간
	private final static String KEY_CHATTING_EXIT_ALL_DELETE	= "key_chatting_exit_all_delete";

	// 홈택스 자동로그인
	private static final String KEY_TEMP_LOGIN_PASSWORD = "temp_login_password";

	// 기본회사 및 사용자 정보 저장 //
	private static final String KEY_DEFAULT_MT2_INFO = "default_mt2_info";

	private static final String KEY_FAX_COUNT_REFRESH_TIME = "fax_count_refresh_time";

	// 팩스 수신함 커스터마이징
	private static final String KEY_FAX_CUSTOM_COUNT = "fax_custom_count";


	private static final String KEY_ALERT_LIST_OPEN_YN = "key_alert_list_open_yn";

	/** 로그인 유형 관련 저장데이터 **/
	private static final String KEY_LAST_LOGIN_APP_TYPE = "key_last_login_app_type";

	/** WMS 부서 그룹 SEQ **/
	private static final String KEY_WMS_PRJGROUP_SEQ = "key_wms_prjgroup_seq";

	/** 통합알림 DB 저장 개수 **/
	private final static String KEY_TOTAL_ALERT_COUNT			= "key_total_alert_count";
	/**
	 * Context from the first getInstance call; it is held for the life of the singleton and used
	 * here only to open the preferences file.
	 */
	private Context mContext;
	private SharedPreferences mSharedPreferences;

	/**
	 * Created on first use and then shared by every caller.
	 */
	private static SettingSharedPreferences mInstance;

    /**
     * Stores the enum constant's name(), so type must not be null. Renaming a LoginAppType
     * constant leaves the old stored name in the file.
     */
    public void setLastLoginAppType(LoginAppType type) {
        mSharedPreferences.edit().putString(KEY_LAST_LOGIN_APP_TYPE, type.name()).commit();
    }

	/**
	 * Synchronized so two threads cannot both see null and build two instances. The context
	 * argument is used only on the first call; later calls ignore it.
	 */
	public static synchronized SettingSharedPreferences getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new SettingSharedPreferences(context);
		}
		return mInstance;
	}

	private SettingSharedPreferences(Context context) {
		mContext = context;
		// MODE_PRIVATE keeps the file readable only by this app.
		mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public String getOrgChartDt() {
		// Returns a fixed fallback string when nothing was saved, so callers always get a non-null
		// value.
		return mSharedPreferences.getString(KEY_ORG_CHART_DATE, "19700101000000");
	}

	public void setOrgChartDt(String strOrgChartDt) {
		// commit writes synchronously on the calling thread. Here and in every other setter its
		// boolean result is not passed back, so callers do not learn whether the write succeeded.
		mSharedPreferences.edit().putString(KEY_ORG_CHART_DATE, strOrgChartDt).commit();
	}

	public void setOrgChartURL(String strOrgChartUrl) {
		mSharedPreferences.edit().putString(KEY_ORG_CHART_URL, strOrgChartUrl).commit();
	}

	public String getOrgChartURL() {
		// An empty string, not null, means no URL has been saved.
		return mSharedPreferences.getString(KEY_ORG_CHART_URL, "");
	}

	public void setOrgChartZipURL(String strOrgChartUrl) {
		mSharedPreferences.edit().putString(KEY_ORG_CHART_ZIP_URL, strOrgChartUrl).commit();
	}

	public String getOrgChartZipURL() {
		return mSharedPreferences.getString(KEY_ORG_CHART_ZIP_URL, "");
	}

	public void setOrgCompany(String strOrgCompany) {
		mSharedPreferences.edit().putString(KEY_TEST_ORG_COMP, strOrgCompany).commit();
	}

	public String getOrgCompany() {
		return mSharedPreferences.getString(KEY_TEST_ORG_COMP, "");
	}

	/**
	 * A null company is stored as an empty string, which getDefaultCompany reads back as null.
	 * Serialization runs first, so if it throws, neither the preference nor LoginDataHelper is
	 * updated, and the exception is only printed.
	 */
	public void setDefaultCompany(CompanyData companyData) {
		try {
			String strJson = "";
			if(companyData != null) {
				strJson = JacksonJsonUtils.toJsonString(companyData);
			}
			mSharedPreferences.edit().putString(KEY_DEFAULT_COMPANY, strJson).commit();
			// Puts the same object into LoginDataHelper so the in-memory selection matches what
			// was just saved. This runs only after the write.
			LoginDataHelper.setSelectCompanyData(companyData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CompanyData getDefaultCompany() {
		// The key is read twice, once for this check and once to parse. The empty default, or any
		// value StringUtils.isNotNullString rejects, skips parsing.
		if(StringUtils.isNotNullString(mSharedPreferences.getString(KEY_DEFAULT_COMPANY, ""))) {
			try {
				CompanyData resultData = JacksonJsonUtils.toBeanObject(mSharedPreferences.getString(KEY_DEFAULT_COMPANY, ""), CompanyData.class);

				return  resultData;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null comes back both when nothing is stored and when the JSON cannot be parsed into
		// CompanyData, so callers cannot tell these two cases apart.
		return null;
	}

	public void setCalendarData( String calendarData ){
		// The calendar data is stored as given, with no JSON conversion; the getter returns an
		// empty string when it is unset.
		mSharedPreferences.edit().putString(KEY_RECENT_SELECT_CALENDAR_DATA, calendarData).commit();
	}

	public String getCalendarData(){
		return mSharedPreferences.getString(KEY_RECENT_SELECT_CALENDAR_DATA, "");
	}

	/**
	 * Removes every key in the file, including keys written through setStringValue and
	 * setIntValue. The company held by LoginDataHelper is left unchanged.
	 */
	public void clear() {
		// One editor with clear and a single commit makes the whole wipe one write.
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.clear();
		mEditor.commit();
	}

	/* 배지카운트 (읽지않은 메시지 총 개수) */
	public void setBadgeCount(int count) {
		mSharedPreferences.edit().putInt(KEY_BADGE_COUNT, count).commit();
	}

	public int getBadgeCount(){
		// A default of -1 lets callers tell an unset count from a real count of zero.
		return mSharedPreferences.getInt(KEY_BADGE_COUNT, -1);
	}

	public void setStringValue(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}

	public String getStringValue(String key) {
		// The null default lets callers detect an unset key.
		return mSharedPreferences.getString(key, null);
	}

	public void setIntValue(String key, int value ) {
		mSharedPreferences.edit().putInt(key, value).commit();
	}

	public int getIntValue(String key) {
		// Zero is both the default and a valid stored value, so an unset key cannot be told apart
		// from a stored 0.
		return mSharedPreferences.getInt(key, 0);
	}

	public void setMainTutorialShow(boolean bShow) {
		// The stored flag is the bShow argument. Because the getter defaults to true, the tutorial
		// shows until false is stored.
		mSharedPreferences.edit().putBoolean(KEY_SERVICE_INFO_MAIN_NOT_SEE, bShow).commit();
	}

	/*
	 * 메인 화면 튜토리얼
	 */
	public boolean isMainTutorialShow() {
		return mSharedPreferences.getBoolean(KEY_SERVICE_INFO_MAIN_NOT_SEE, true);
	}
	/**
	 * Each screen's tutorial below follows the same pattern: its own key, with an absent key
	 * reading as true.
	 */
	public void setChatTutorialShow(boolean bShow) {
		mSharedPreferences.edit().putBoolean(KEY_SERVICE_INFO_CHAT_NOT_SEE, bShow).commit();
	}

	/*
	 * 채팅 화면 튜토리얼
	 */
	public boolean isChatTutorialShow() {
		return mSharedPreferences.getBoolean(KEY_SERVICE_INFO_CHAT_NOT_SEE, true);
	}
	public void setMailTutorialShow(boolean bShow) {
		mSharedPreferences.edit().putBoolean(KEY_SERVICE_INFO_MAIL_NOT_SEE, bShow).commit();
	}

	/*
	 * 메일 화면 튜토리얼
	 */
	public boolean isMailTutorialShow() {
		return mSharedPreferences.getBoolean(KEY_SERVICE_INFO_MAIL_NOT_SEE, true);
	}
	public void setTSearchTutorialShow(boolean bShow) {
		mSharedPreferences.edit().putBoolean(KEY_SERVICE_INFO_TSEARCH_NOT_SEE, bShow).commit();
	}

	/*
	 * T-SEARCH 화면 튜토리얼
	 */
	public boolean isTSearchTutorialShow() {
		return mSharedPreferences.getBoolean(KEY_SERVICE_INFO_TSEARCH_NOT_SEE, true);
	}
	public void setTotalAlarmTutorialShow(boolean bShow) {
		mSharedPreferences.edit().putBoolean(KEY_SERVICE_INFO_TOTAL_ALARM_NOT_SEE, bShow).commit();
	}

	/*
	 * 전체알림 화면 튜토리얼
	 */
	public boolean isTotalAlarmShow() {
		// Reads the key written by setTotalAlarmTutorialShow, with the same default of true.
		return mSharedPreferences.getBoolean(KEY_SERVICE_INFO_TOTAL_ALARM_NOT_SEE, true);
	}

	public void setMessageTutorialShow(boolean bShow) {
		mSharedPreferences.edit().putBoolean(KEY_SERVICE_INFO_MESSAGE_NOT_SEE, bShow).commit();
	}

	/*
	 * 메시지 화면 튜토리얼
	 */
	public boolean isMessageTutorialShow() {
		return mSharedPreferences.getBoolean(KEY_SERVICE_INFO_MESSAGE_NOT_SEE, true);
	}
	public void setOrgTutorialShow(boolean bShow) {
		mSharedPreferences.edit().putBoolean(KEY_SERVICE_INFO_ORG_NOT_SEE, bShow).commit();
	}

	/*
	 * 조직도 화면 튜토리얼
	 */
	public boolean isOrgTutorialShow() {
		return mSharedPreferences.getBoolean(KEY_SERVICE_INFO_ORG_NOT_SEE, true);
	}

	public void setSettingTutorialShow(boolean bShow) {
		mSharedPreferences.edit().putBoolean(KEY_SERVICE_INFO_SETTING_NOT_SEE, bShow).commit();
	}

	/*
	 * 설정 화면 튜토리얼
	 */
	public boolean isSettingTutorialshow() {
		return mSharedPreferences.getBoolean(KEY_SERVICE_INFO_SETTING_NOT_SEE, true);
	}

	/*
	 * 메인화면 사용자 정의 버튼 저장
	 */
	public void setCustomButtonData(List<CustomBtnData> customButtonDatas) {
		try {
			// If serialization throws, nothing is written and the list saved earlier stays in
			// place.
			String strJson = JacksonJsonUtils.toJsonString(customButtonDatas);
			mSharedPreferences.edit().putString(KEY_CUSTOM_BUTTON, strJson).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 메인화면 사용자 정의 버튼 가져오기
	 */
	public List<CustomBtnData> getCustomButtonData() {
		List<CustomBtnData> data = null;
		if(StringUtils.isNotNullString(mSharedPreferences.getString(KEY_CUSTOM_BUTTON, ""))) {
			try {
				// The anonymous TypeReference subclass keeps the generic element type at runtime,
				// so Jackson builds CustomBtnData items rather than plain maps.
				data = JacksonJsonUtils.toBeanObjectString(mSharedPreferences.getString(KEY_CUSTOM_BUTTON, ""),new TypeReference<ArrayList<CustomBtnData>>() {});

				return data;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached when nothing is stored or the JSON could not be parsed.
		return null;
	}

	/**
	 * 메인 화면 버튼 String할당
	 *
	 * @param value
	 */
	public void setMainScreenButtons(String value) {
		mSharedPreferences.edit().putString(KEY_MAIN_SCREEN_BUTTONS, value).commit();
	}

	public String getMainScreenButtons() {
		// The default is null here, unlike the empty-string defaults of the org chart getters.
		String result = mSharedPreferences.getString(KEY_MAIN_SCREEN_BUTTONS, null);
		return result;
	}

	/**
	 * 자동 서명
	 *
	 * @param value
	 */
	public void setAutoSign(boolean value) {
		mSharedPreferences.edit().putBoolean(KEY_AUTO_SIGN, value).commit();
	}

	/**
	 * 언어 코드 설정
	 */
	public void setLangCode(String value) {
		mSharedPreferences.edit().putString(KEY_LANG_CODE, value).commit();
	}

	public String getLangCode() {
		// Null means no language code has been saved.
		return mSharedPreferences.getString(KEY_LANG_CODE, null);
	}

	/**
	 * 조직도 보기시 사용자가 선택한 직급/직책 설정
	 */
	public void setSettingEmpViewType(EmpViewType empViewType) throws Exception {
		// Unlike setDefaultCompany, serialization errors are thrown to the caller instead of being
		// printed.
		mSharedPreferences.edit().putString(KEY_SETTING_EMP_VIEW, JacksonJsonUtils.toJsonString(empViewType)).commit();
	}

	public EmpViewType getSettingEmpViewType() throws Exception {
		String empViewJson = mSharedPreferences.getString(KEY_SETTING_EMP_VIEW, null);
		// An absent or empty value is replaced by a default view type of "Position", marked
		// selected.
		if(empViewJson == null || empViewJson.length() == 0) {
			EmpViewType empViewType = new EmpViewType();
			empViewType.setType("Position");
			empViewType.setSelected(true);
			// Saving the default means later calls parse the stored value instead of building it
			// again. If saving throws, the exception reaches the caller and no default is
			// returned.
			setSettingEmpViewType(empViewType);
			return empViewType;
		} else {
			// Parse errors are thrown to the caller rather than replaced by the default.
			return JacksonJsonUtils.toBeanObject(empViewJson, EmpViewType.class);
		}
	}
	
	/**
	 * 23이하 버전 권한 알림 on/off
	 */
	public void setPermissionNoti_23below(boolean value) {
		mSharedPreferences.edit().putBoolean(KEY_PERMISSION_NOTI_23BELOW, value).commit();
	}

	public boolean getPermissionNoti_23below() {
		// Defaults to false, so this notice is off until a caller stores true.
		return mSharedPreferences.getBoolean(KEY_PERMISSION_NOTI_23BELOW, false);
	}
	
	/**
	 * 첨부파일 데이터 알람
	 * @param value
	 */
	public void setAttachFile_dataAlert( boolean value )
	{
		mSharedPreferences.edit().putBoolean(KEY_ATTACHFILE_DATA_ALERT , value).commit();
	}

	public boolean getAttachFile_dataAlert()
	{
		// Defaults to true, so the attachment alert is on until a caller stores false.
		return mSharedPreferences.getBoolean(KEY_ATTACHFILE_DATA_ALERT, true);
	}

	/**
	 * 로그수집 기간
	 */
	public void setRequestNetworkLogDate(long value) {
		mSharedPreferences.edit().putLong(KEY_REQUEST_LOG_DATE , value).commit();
	}

	public long getRequestNetworkLogDate() {
		// A default of -1 marks that no log-collection date has been recorded.
		return mSharedPreferences.getLong(KEY_REQUEST_LOG_DATE, -1l);
	}
	/**
	 * 지문등록여부
	 */
	public void setUseFingerPrint(boolean value) {
		mSharedPreferences.edit().putBoolean(KEY_FINGER_PRINT , value).commit();
	}

	public boolean isUseFingerPrint() {
		// Defaults to false until fingerprint use is stored.
		return mSharedPreferences.getBoolean(KEY_FINGER_PRINT, false);
	}
	/**
	 * 전화걸기 조직도 검색
	 * @param onOff
	 */
	public void setUseIncallingOrgSearch(boolean onOff) {
		mSharedPreferences.edit().putBoolean(KEY_USE_INCALLING_ORG_SEARCH , onOff).commit();
	}

	public boolean isUseIncallingOrgSearch() {
		return mSharedPreferences.getBoolean(KEY_USE_INCALLING_ORG_SEARCH, false);
	}

	public void setAlarmInhibitOnOff(boolean onOff) {
		mSharedPreferences.edit().putBoolean(KEY_ALARM_INHIBIT_ONOFF, onOff).commit();
	}
	public boolean isAlarmInhibitOnOff() {
		// Alarm inhibition is off by default.
		return mSharedPreferences.getBoolean(KEY_ALARM_INHIBIT_ONOFF, false);
	}
	public void setAlarmInhibitStartTime(long time) {
		mSharedPreferences.edit().putLong(KEY_ALARM_INHIBIT_START_TIME, time).commit();
	}
	public long getAlarmInhibiStartTime() {
		// Returns 0 when no start time was stored; the units are whatever the callers of the
		// setter use.
		return mSharedPreferences.getLong(KEY_ALARM_INHIBIT_START_TIME, 0);
	}
	public void setAlarmInhibitEndTime(long time) {
		mSharedPreferences.edit().putLong(KEY_ALARM_INHIBIT_END_TIME, time).commit();
	}
	public long getAlarmInhibiEndTime() {
		// Returns 0 when no end time was stored, the same as the start time.
		return mSharedPreferences.getLong(KEY_ALARM_INHIBIT_END_TIME, 0);
	}
}
