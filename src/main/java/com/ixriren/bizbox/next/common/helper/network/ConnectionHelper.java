package com.ixriren.bizbox.next.common.helper.network;

import java.io.IOException;
import java.util.Map;

/**
 * Implementations come from ConnectionHelperFactory, which picks the HTTP or HTTPS variant from
 * the URL's protocol.
 */
public interface ConnectionHelper {

	/**
	 * Interface fields are implicitly public static final, so every implementation and caller
	 * shares this single value of 5.
	 */
	int MAX_REDIRECT_TRY_CONNECTION = 5;

	/**
	 * 쿠키 프로시저 정보 업데이트
	 * @return true : 성공, false : 실패
	 */
	
	public boolean setConnectCookie();	// 쿠키 프로시저 정보 업데이트
	
	/**
	 * 쿠키 프로시저 정보 가져오기
	 * @return cookie 프로시저 정보 : 성공, null : 실패
	 */
	public String getConnectCookie();	// 쿠키 프로시저 정보
	
	/**
	 * 비크립소스(너지플로우 쿠키Session) 버전 리퀘스트
	 * @param sendUrl 서버 주소
	 * @param headers 헤더정보
	 * @return ResponseData String
	 * @exception IOException 네트워크 이슈
	 * @exception Exception 일반 Exeption
	 */
	public String requestData(String sendUrl, Map<String, Object> headers) throws IOException, Exception;
	 
	/**
	 * 
	 * @param url 서버 주소
	 * @param body 요청정보
	 * @return ResponseData String
	 * @throws Exception
	 */
	public String requestWehago2FaData(String url, Map<String, Object> body) throws Exception;
	
	/**
	 * 비크립소스(너지플로우 쿠키Session) 버전 리퀘스트
	 * @param headers 헤더정보
	 * @return ResponseData String
	 * @exception IOException 네트워크 이슈
	 * @exception Exception 일반 Exeption
	 */
	public String requestData(Map<String, Object> headers) throws IOException, Exception;
	 
	/**
	 * 비크립소스(너지플로우 쿠키Session) 버전 파일 리퀘스트
	 * @param sendUrl 서버 주소
	 * @param localFilePath 파일 절대 경로
	 * @param downLoadListener 프로그레스 리스너
	 * @param headers 헤더정보
	 * @return FileHolder
	 * @exception IOException 네트워크 이슈
	 * @exception Exception 일반 Exeption
	 */
	public FileHolder requestFile(String sendUrl, String localFilePath, FileDownloadListener downLoadListener, Map<String, Object> headers) throws IOException, Exception; 
	
	/**
	 * Overload of the four-argument requestFile that also takes a MIME type. How the type is used
	 * is left to the implementation.
	 */
	public FileHolder requestFile(String sendUrl, String localFilePath, FileDownloadListener downLoadListener, Map<String, Object> headers, String mimeType) throws IOException, Exception;
	
	/**
	 * 비크립소스(너지플로우 쿠키Session) 버전 바이트 리퀘스트
	 * @param sendUrl 서버 주소
	 * @param headers 헤더정보
	 * @return byte
	 * @exception IOException 네트워크 이슈
	 * @exception Exception 일반 Exeption
	 */
	public byte[] requestByte(String sendUrl, Map<String, Object> headers) throws IOException, Exception;
	
	/**
	 * 커넥션 종료
	 */
	public void disconnect();
	
}
