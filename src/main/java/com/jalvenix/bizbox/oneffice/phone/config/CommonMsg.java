package com.jalvenix.bizbox.oneffice.phone.config;

import android.content.Context;

import com.jalvenix.bizbox.oneffice.phone.R;

import java.util.HashMap;

/**
 * Maps server error codes to a handling mode (dialog only, finish the activity, or move to login)
 * and resolves user messages.
 */
public class CommonMsg  {
	/**
	 * 오류시 AlertDialog 에 오류 메시지만을 표시해주고 Activity 종료하지 않음
	 */
	public final static int ONLY_ERROR_DIALOG = 0;
	/**
	 * 오류시 AlertDialog 에 오류 메시지를 표시해주고 Activity 종료함
	 */
	public final static int ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH = 1;
	/**
	 * 오류시 AlertDialog 에 오류 메시지를 표시해주고 LoginActivity로 이동
	 */
	public final static int ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN = 2;
	/**
	 * UP4030 : 일시적으로 사용 제한 오류
	 */
	public static final String ERROR_UP4030 = "UP4030";
	/**
	 * key value pair data<br>
	 * key 값으로 해당 코드의 오류 처리 Id(ONLY_ERROR_DIALOG, ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH, ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN) 추출 가능
	 */
	private final static HashMap<String, Integer> hmErrorInfo = new HashMap<String, Integer>();
	/**
	 * static Initialize
	 */
	static {
		// Codes not listed here get the default chosen by checkErrorCode's flag.
		hmErrorInfo.put("UC0000", ONLY_ERROR_DIALOG);	//System Error
		hmErrorInfo.put("UC0001", ONLY_ERROR_DIALOG);	//Invalid Parameter
		/****************************************************************/
		/* File 관련 오류                                                     */
		/****************************************************************/
		hmErrorInfo.put("UC4000", ONLY_ERROR_DIALOG);	//Network Error   [예 : 파일 업로드/다운로드 ]
		hmErrorInfo.put("UC5000", ONLY_ERROR_DIALOG);	//성공이면서, 파일이 존재 하지 않을 때
		hmErrorInfo.put("UC5001", ONLY_ERROR_DIALOG);
		hmErrorInfo.put("UC5002", ONLY_ERROR_DIALOG);	//파일핸들링 작업 오류

		/****************************************************************/
		/* Auth 관련 오류                                                  		*/
		/****************************************************************/
		hmErrorInfo.put("UC6000", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);	//토큰 접근 오류
		hmErrorInfo.put("UC6001", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);	//그룹웨어 접속 오류
		/************************************************************************/
		/* 로그인 권한 관련 오류                                                       */
		/************************************************************************/
		hmErrorInfo.put("LOGIN000", ONLY_ERROR_DIALOG);								//DB 오류
		hmErrorInfo.put("LOGIN001", ONLY_ERROR_DIALOG);								//등록되지 않은 사용자입니다.
		hmErrorInfo.put("LOGIN002", ONLY_ERROR_DIALOG);								//아이디/비밀번호를 확인해주세요.\n(5회이상 실패 하시는 경우 보안상 계정이 잠기게 됩니다.)
		hmErrorInfo.put("LOGIN003", ONLY_ERROR_DIALOG);								//Password를 초기화하오니,\n메일로 발송된 Password로 로그인해주시기 바랍니다.
		hmErrorInfo.put("LOGIN004", ONLY_ERROR_DIALOG);								//아이디/비밀번호를 확인해주세요.\n(5회 이상실패 하시는 경우 보안상 계정이 잠기게 됩니다.)
		hmErrorInfo.put("LOGIN005", ONLY_ERROR_DIALOG);								//인증 정보가 없습니다.
		hmErrorInfo.put("LOGIN006", ONLY_ERROR_DIALOG);								//업무용 계정입니다\n이 앱은 개인용 앱입니다 !
		hmErrorInfo.put("LOGIN999", ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH);		//계정 등록에 실패하셨습니다. 앱을 종료합니다.
	}

	/**
	 * Error Code에 따른 사용자 Error message 반환 <br>
	 * @param strErrorCode
	 * @return String 사용자 에러 메시지
	 */
	public static String getMsgForErrorCode(Context context, String strErrorCode) {
		String strErrorMsg = null;
		// strErrorCode must be non-null because equals is called on it. Only SET001 yields a
		// message, e.g. the network error string followed by "(SET001)". Every other code returns
		// null.
		if(strErrorCode.equals("SET001")) {
			strErrorMsg = context.getString(R.string.netwowrk_error) + "(" + strErrorCode + ")";
		}
		return strErrorMsg;
	}

	/**
	 * Error Code에 대한 값을 HashMap(hmErrorInfo)을 참조해서 오류 처리 Id를 가져옴
	 * @param strErrorCode
	 * @return Integer Error Handler ID([<font color='red'>ONLY_ERROR_DIALOG</font>, <font color='red'>ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH</font>, <font color='red'>ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN</font>])
	 */
	public static int checkErrorCode(String strErrorCode) {
		// Defaults to true, so an unknown code maps to 1, which is
		// ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH.
		return checkErrorCode(strErrorCode, true);
	}
	/**
	 * Error Code에 대한 값을 HashMap(hmErrorInfo)을 참조해서 오류 처리 Id를 가져옴
	 * @param strErrorCode
	 * @param bSetDefaultErrorDialog
	 * @return Integer Error Handler ID([<font color='red'>ONLY_ERROR_DIALOG</font>, <font color='red'>ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH</font>, <font color='red'>ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN</font>])
	 */
	public static int checkErrorCode(String strErrorCode, boolean bSetDefaultErrorDialog) {
		// HashMap accepts a null key in containsKey, so a null code takes the default branch
		// instead of throwing.
		if(CommonMsg.hmErrorInfo.containsKey(strErrorCode)) {
			return (CommonMsg.hmErrorInfo.get(strErrorCode)).intValue();
		} else {
			// The literals 1 and 0 equal ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH and
			// ONLY_ERROR_DIALOG. They will not follow if those constants change.
			return bSetDefaultErrorDialog?1:0;
		}
	}
}
