package com.jalvenix.bizbox.oneffice.phone.config;

import android.content.Context;
import android.content.Intent;

import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.utils.ContactUtils;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;
import com.ixriren.bizbox.next.common.utils.StringUtils;

/**
 * Turns a link key into the intent that opens it, and builds contact structs from employee data.
 */
public class AppLinkConfig {

	public static final String KEY_LINK_NULL = null;							//null
	/**
	 * 전화번호 http 링크
	 */
	public static final String KEY_LINK_MOBILE = "mobile";		//phone
	/**
	 * 전화번호 http 링크
	 */
	public static final String KEY_LINK_TEL = "tel";			//tel
	/**
	 * 메일
	 */
	public static final String KEY_LINK_MAIL = "mail";
	/**
	 * 건물 정보 주소
	 */
	public static final String KEY_LINK_ADDR = "addr";
	/**
	 * 쪽지
	 */
	public static final String KEY_LINK_NOTE = "note";
	/**
	 * 현재 해야할 일 / 이벤트 / 출근 / 지각 / 휴가 / 외근(0101) / 외근복귀(0102)
	 */
	public static final String KEY_LINK_STATUS = "status";
	/**
	 * 연계 앱 호출 Intent
	 * @param strURL
	 * @return
	 */
	public static Intent getAppLinkIntent(Context context, String strURL, String mobileNo) {
		// Only the mobile, tel and status keys produce an intent. A null or empty key, or any
		// other value, returns null, so callers must check before starting it.
		Intent intent = null;
		if(StringUtils.isNotNullString(strURL)) {
			// 모바일 전화번호 http 링크
			if(KEY_LINK_MOBILE.equals(strURL)) {
				// Both phone keys dial the mobileNo argument; the key only selects the branch.
				intent = IntentBuilder.getCallIntent(mobileNo);
			
			// 별도 전화번호 http 링크
			} else if(KEY_LINK_TEL.equals(strURL)) {
				intent = IntentBuilder.getCallIntent(mobileNo);
				
			// 메일
			} else if(KEY_LINK_MAIL.equals(strURL)) {
				
			// 주소 
			} else if(KEY_LINK_ADDR.equals(strURL)) {
				
				
			// 현재 해야할 일 / 이벤트 / 출근 / 지각 / 휴가 / 외근(0101) / 외근복귀(0102)
			} else if(KEY_LINK_STATUS.equals(strURL)) {
				// Only this branch uses context, so a null context is tolerated for the other
				// keys.
				intent = IntentBuilder.gotoAction(true, IntentActionConfig.ACTION_STATUS_WRITE, context);
				
			}
		}
		return intent;
	}
	
	/**
	 * description : 연락처를 위한 객체 생성
	 * E_NAME  : 이름
	 * PROFILE_TBL.EMAIL : 이메일
	 * PROFILE_TBL.MOBILE : 전화번호
	 * PROFILE_TBL.PHONE : 집전화번호
	 * @param: EmployeeInfo employee
	 * @return : PhoneInfoStruct
	 */
	public static ContactUtils.PhoneInfoStruct getPhoneContact (EmployeeInfo employee) {
		//하기 getPhoneContact(String, String, String, String) 함수를 통하여 PhoneInfoStruct 객체 생성
		
		return getPhoneContact(
		        null == employee ? "" : employee.getEname(), 
				null == employee || null == employee.getProfileInfo() ? "": employee.getProfileInfo().getEmail(), 
				null == employee || null == employee.getProfileInfo() ? "": employee.getProfileInfo().getPhone(), 
				null == employee || null == employee.getProfileInfo() ? "": employee.getProfileInfo().getTel() );
	}
	
	/**
	 * description : 연락처를 위한 객체 생성
	 * @param: String strName : 이름
	 * @param: String strEmail : 이메일
	 * @param: String strPhone : 전화번호
	 * @param: String strSecondPhone : 집전화번호
	 * @return : PhoneInfoStruct
	 */
	public static ContactUtils.PhoneInfoStruct getPhoneContact(String strName, String strEmail, String strPhone, String strSecondPhone) {
		// Each null argument becomes "", so none of the struct's four fields is ever null.
		if(null == strName) 		strName = "";
		if(null == strEmail) 		strEmail = "";
		if(null == strPhone) 		strPhone = "";
		if(null == strSecondPhone) 	strSecondPhone = "";
		
		ContactUtils.PhoneInfoStruct phoneInfoStruct = new ContactUtils.PhoneInfoStruct();
		phoneInfoStruct.strEMail = strEmail;
		phoneInfoStruct.strName = strName;
		phoneInfoStruct.strPhone = strPhone;
		phoneInfoStruct.strSecondPhone = strSecondPhone;
		
		return phoneInfoStruct;
	}
	
}
