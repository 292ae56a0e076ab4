package com.jalvenix.bizbox.oneffice.phone.config;

import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;

/**
 * Description :    protocl 에서 사용하는 code 모음 Class
 */
public class CodeCollection {
	/**
	 * getDefaultServerUrl returns the alpha URL for BIZBOX_ALPHA and PEOPLE_POWER, and the klago
	 * URL for BIZCUBE.
	 */
	public final static String DEFAULT_SERVER_URL = "http://gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck";
	public final static String ALPHA_DEFAULT_SERVER_URL = "http://gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck";
	public final static String KLAGO_DEFAULT_SERVER_URL = "http://proxy.example/proxymgw/proxymgw00A01?mobileId=proxyDev";

	public final static String LOG_COLLECTION_SERVER_URL = "http://logs.example:9986/StatisicsData/BizboxALogSave";
	
	/**
	 * description : 서버의 서버 버전
	 * protocol : 시행 버전
	 */
	public final static int SERVER_VERSION_TEST_ONLY 									= 9999;
	/**
	 * Constants that share a value, such as the three 223 entries for emoticon and mention, are
	 * separate fields. Changing one does not move the others, so edit them together when they
	 * belong to the same feature.
	 */
	public final static int SERVER_VERSION_SIGNATURE_USED_AND_SETTING_SIGNTYPE 		= 9999; //Signature used, 설정 signType에 따른 로직 설정값
	public final static int SERVER_VERSION_FILE_COLLECT 								= 326;	//파일보내고 오류 다음에 다시 보내면 오류메세지 표시하지 않음
			
	/********* 채팅 ************/
	public final static int SERVER_VERSION_EMOTICON_VIEW 								= 223;	//emoticon, mention 적용
	public final static int SERVER_VERSION_MENTION_SERVICE_INFO 						= 223;	//emoticon, mention 적용
	public final static int SERVER_VERSION_MENTION_USE 									= 223;	//mention 적용
	public final static int SERVER_VERSION_CHAT_MULTI_READ_N_OUT_OPTION 				= 326;  //대화방 수정으로 이름 보임 / 대화상대 보임
	public final static int SERVER_VERSION_TALK_DIVIDE 									= 301;  //대화방 분리 ( group talk )
	public final static int SERVER_VERSION_CHATTING_DELETE_ALL 							= 999999;
	public final static int SERVER_VERSION_CHATTING_EXIT_ALL_DELETE 					= 999999;
	
	/********* 결재 ************/
	public final static int SERVER_VERSION_SIGN_AUDIT									= 494; //결재선 자동, 기안자 자동화설정
	public final static int SERVER_VERSION_SIGN_ATTACHFILE 								= 428; //증빙문서, 첨부파일
	public final static int SERVER_VERSION_SIGN_ALLLIST_NOTREADLIST 					= 619; //미결 목록
	/********* 메일 ************/
	public final static int SERVER_VERSION_MAIL_SENDER_LIST								= 520; //메일 보내는 사람 개수 제한 삭제
	public final static int SERVER_VERSION_MAIL_RECEIPT_NOTIFICA 						= 298;
	public final static int SERVER_VERSION_MAIL_WRITE_OPTION 							= 326; //메일 쓰기 옵션	
	public final static int SERVER_VERSION_MAIL_WRITE_OPTION_SECURITY 					= 351; //메일 쓰기 옵션	
	public final static int SERVER_VERSION_MAIL_SEARCH 									= 351; //통합 검색 > 메일검색
	public final static int SERVER_VERSION_APPROVAL_MAIL_NOT_MAINSCREEN 				= 494; //결재메일 조회로 볼때 결재 메시지를 기본 메일함에서 조회 안되게 설정
	
	/********* 쪽지 ************/
	public final static int SERVER_VERSION_MSG_RESERVATION 								= 298;
	public final static int SERVER_VERSION_MESSAGE_RESERVATION_STATE 					= 525;
	public final static int SERVER_VERSION_MESSAGE_RESERVATION_DELETE_SEARCH 			= 611; //쪽지예약 삭제, 쪽지예약 검색
	public final static int SERVER_VERSION_MESSAGE_ATTACHFILE_MODIFY					= 941; //쪽지 첨부파일 수정
	
	/********* 통합, 기타 ************/
	public final static int SERVER_VERSION_PASSWORD_POLICY 								= 449;  //password 정책변경 
	public final static int SERVER_VERSION_COMMON_OPTION 								= 279;  //mdmtype 추가
	public final static int SERVER_VERSION_TOTAL_SEARCH 								= 255; 
	public final static int SERVER_VERSION_SCHEDULE_PUBLIC_JOINYN						= 436; //일정 설정
	public final static int SERVER_VERSION_COMMON_OPTION_DOC_DIRECT_VIEWER				= 366; //도큐먼트 바로보기
	public final static int SERVER_VERSION_RESIGN_TABLE									= 362; //퇴직자 정보 설정
	
	/********* wms *********/
	public final static int SERVER_VERSION_WMS_PROJECT_GROUP = 1018; //wms 프로젝트 그룹 조회

	/**
	 * Protocol identifiers are plain strings. PROTOCOL_DIRECT_DOWNLOAD, for example, is passed to
	 * getProtocolUrl when building profile image URLs in ApplyImagePhoto.
	 */
	public final static String PROTOCOL_CLIENT_INFO_LIST					= "P316";	//유저 클라이언트 정보 리스트
	public final static String PROTOCOL_CLIENT_INFO_UPDATE					= "P317";	//유저 클라이언트 정보 업데이트
	public final static String PROTOCOL_ATTACHFILE_UPLOAD 					= "P017";	//첨부파일 업로드
	public final static String PROTOCOL_ATTACHFILE_DOWNLOAD					= "P018";	//첨부파일 다운로드
	public final static String PROTOCOL_LOGOUT								= "P329";	//로그아웃
	public final static String PROTOCOL_TOKEN_LOGIN_ID						= "P414";	//아이디 조회 토큰 로그인
	public final static String PROTOCOL_PUBLIC_TOKEN_LOGIN_ID				= "P572";	//공용단말 아이디 조회 토큰 로그인
	public final static String PROTOCOL_MAIN_COUNT							= "P014";	//메인카운트 조회
	public final static String PROTOCOL_ALERT_LIST_NEW						= "P353";	//알림 나열 (새버전)
	public final static String PROTOCOL_RESOURCE_MODIFY						= "P037";	//자원수정
	public final static String PROTOCOL_RESOURCE_DELETE						= "P038";	//자원삭제
	public final static String PROTOCOL_MY_GROUP_LIST						= "P070";	//조직도 목록 상세요청
	public final static String PROTOCOL_MYALL_CALENDAR_LIST				= "P403";	// 마이올 캘린더 목록
	public final static String PROTOCOL_MT_HOLIDAY_LIST	 					= "P313";
	public final static String PROTOCOL_UPDATE_PUSH							= "P015";	//push 설정
	public final static String PROTOCOL_DIRECT_DOWNLOAD 					= "P232";	//유저 아이디로 direct url 다운로드 요청
	public final static String PROTOCOL_SCHENEW_ALARM_LIST 					= "P404";	//일정 알림 리스트 조회
	public final static String PROTOCOL_MT_INSERT_CAL_COLOR					= "P320";
	public final static String PROTOCOL_MT_SCHEDULE_DELETE					= "P300";

	public final static String PROTOCOL_GET_SCHEDULE_LIST 						= "P420"; // 일정 - 약속 - 날짜 별 일정 조회
	public static final String PROTOCOL_GET_TAKE_SCHEDULE_LIST 					= "P421";
	public static final String PROTOCOL_GET_MYALL_SCHEDULE_LIST 				= "P419";
	public static final String PROTOCOL_INSERT_UPDATE_SCHEDULE			 		= "P423";
	public static final String PROTOCOL_GET_SCHEDULE_DETAIL 					= "P422";
	public static final String PROTOCOL_DELETE_INVITE		 					= "P424";

	/**
	 * Page sizes used as request amounts: 50 for ordinary lists, 10 for fax lists.
	 */
	public final static int PAGE_SIZE = 50;												// 목록 가져오는  양
	public final static int FAX_PAGE_SIZE = 10;											// 팩스 목록 가져오는  양

	/**
	 * Per the comment: P and Q mean phone and T means tablet. This class fixes the value at P.
	 */
	public final static String DISPLAY_MODE = "P"; 										// 화면모드(웹) P, Q : 휴대폰, T : 테플릿
	public final static String DISPLAY_TYPE = "xdpi"; 									// 디바이스 이미지 타입(다운로드)


	/**
	 * get default Seerver URL
	 * @param loginAppType
	 * @return default Seerver URL (String)
	 */ 
	public static String getDefaultServerUrl(LoginAppType loginAppType){
		// Any other non-null app type falls to default and returns null. A null loginAppType makes
		// the enum switch throw NullPointerException.
		String strURL = null;
		
		switch(loginAppType){
			case BIZBOX_ALPHA :
			case PEOPLE_POWER :
				strURL = ALPHA_DEFAULT_SERVER_URL;
				break;
			case BIZCUBE :
				strURL = KLAGO_DEFAULT_SERVER_URL;
				break;
			default :
				break;
		}
		return strURL;
	}
	/** 
	 * msgCode 값에 따른 int형 아이디값 반환
	 * @param msgCode (String)
	 * @return int id
	 */
	public static int getMessageCode(String msgCode) {
		// A null or empty code throws. Otherwise the id is String.hashCode, so the same code
		// always gives the same id. Ids may be negative, and distinct codes can collide. Example:
		// "P0" gives 80*31+48 = 2528.
		if(null == msgCode || 0 == msgCode.length()) 
			throw new IllegalArgumentException("messageCode is wrong (" + msgCode + ")");
		return msgCode.hashCode();
	}
}
