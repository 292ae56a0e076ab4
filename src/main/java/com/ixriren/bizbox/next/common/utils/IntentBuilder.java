package com.ixriren.bizbox.next.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Only builds intents. ActivityNotFoundException comes from the caller's startActivity, not from
 * these methods.
 */
public class IntentBuilder {

	/**
	 * 이메일
	 * @param pEmailTo
	 * @return
	 * @throws ActivityNotFoundException
	 */
	public static Intent getEmailIntent(String pEmailTo) throws ActivityNotFoundException{
		Intent intent = new Intent(Intent.ACTION_SEND);
		String[] tos = {pEmailTo};
		// EXTRA_EMAIL must be a String array, even for a single recipient.
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		intent.setType("text/plain");
		return intent;
	}

	/**
	 * 이메일, 제목, 본문
	 * @param pEmailTo
	 * @param pEmailSubject
	 * @param pEmailContent
	 * @return
	 * @throws ActivityNotFoundException
	 */
	public static Intent getEmailIntent(String pEmailTo, String pEmailSubject, String pEmailContent) throws ActivityNotFoundException{
		Intent intent = getEmailIntent(pEmailTo);

		intent.putExtra(Intent.EXTRA_TEXT, pEmailContent);
		intent.putExtra(Intent.EXTRA_SUBJECT, pEmailSubject);

		return intent;
	}

	/**
	 * 이메일, 참조, 제목, 본문, 리소스목록
	 * @param pEmailTo
	 * @param pEmailCC
	 * @param pEmailSubject
	 * @param pEmailContent
	 * @param pFilePath
	 * @return
	 * @throws ActivityNotFoundException
	 */
	public static Intent getEmailIntent(String pEmailTo, String pEmailCC, String pEmailSubject, String pEmailContent, List<String> pFilePath) throws ActivityNotFoundException{
		Intent intent = getEmailIntent(pEmailTo, pEmailSubject, pEmailContent);

		if (pEmailCC != null) {
			String[] ccs = {pEmailCC};
			intent.putExtra(Intent.EXTRA_CC, ccs);
		}

		ArrayList<Uri> uriList = new ArrayList<Uri>();

		if (pFilePath != null) {
			for (String tempFilePath : pFilePath) {
				File tmpFile = new File(tempFilePath);
				// Paths that are not existing files are skipped silently. The extra is still set
				// when none remain.
				if (tmpFile.isFile()) {
					Uri uri = Uri.fromFile(tmpFile);
					uriList.add(uri);
				}
			}
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
		}
		return intent;
	}

	/**
	 * 이메일, 참조, 제목, 본문, 리소스
	 * @param pEmailTo
	 * @param pEmailCC
	 * @param pEmailSubject
	 * @param pEmailContent
	 * @param pFilePath
	 * @return
	 * @throws ActivityNotFoundException
	 */
	public static Intent getEmailIntent(String pEmailTo, String pEmailCC, String pEmailSubject, String pEmailContent, String pFilePath) throws ActivityNotFoundException{
		Intent intent = getEmailIntent(pEmailTo, pEmailSubject, pEmailContent);

		if (pEmailCC != null) {
			String[] ccs = {pEmailCC};
			intent.putExtra(Intent.EXTRA_CC, ccs);
		}

		if(pFilePath != null) {
			// The path is not checked for existence here.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pFilePath)));
		}

		return intent;
	}

	/**
	 * 전화
	 * @param pPhoneNo
	 * @return
	 * @throws ActivityNotFoundException
	 */
	public static Intent getCallIntent(String pPhoneNo) throws ActivityNotFoundException{
		// ACTION_CALL dials immediately and needs the CALL_PHONE permission. fromParts escapes
		// characters such as '#' in the number.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", pPhoneNo, null));
		// NEW_TASK lets the intent be started from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * 문자
	 * @param pPhoneNo
	 * @return
	 * @throws ActivityNotFoundException
	 */
	public static Intent getSMSIntent(String pPhoneNo) throws ActivityNotFoundException{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", pPhoneNo, null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * 특정 파일과 관련된 어플리케이션 호출
	 * @param pFilePath
	 * @return
	 * @throws ActivityNotFoundException
	 */
	public static Intent getMMSIntent(String pFilePath) throws ActivityNotFoundException{
		 Intent intent = new Intent(Intent.ACTION_SEND);
		  File mmsFile = new File(pFilePath);
		  Uri uri = Uri.fromFile(mmsFile);
		  // Unknown extensions give the bare extension or "" as the type rather than a MIME type.
		  String fileType  = FileUtils.getMimeType(pFilePath);
		      intent.setType(fileType);
		      intent.putExtra(Intent.EXTRA_STREAM, uri);
		 return intent;
	 }

	/**
	 * 특정 메뉴 화면으로 전환하기 위한 Inent 를 반환한다.
	 * @param pIsPushControll - false 이면 동일 액티비티가 스택 최상단에 있을 때 새로 생성하지 않는다.
	 * @param pMenuClassName - 호출 메뉴 클래스명
	 * @param pContext - Activity or context
	 * @return 메뉴호출용 Intent : pContext 가 null 이면 null
	 */
	public static Intent gotoAction(boolean pIsPushControll, String pMenuClassName, Context pContext) throws ActivityNotFoundException {
		if (pContext == null) return null;

		// pMenuClassName is used as an action string. setPackage restricts resolution to this app.
		Intent intent = new Intent(pMenuClassName);
		intent.setPackage(pContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if(pIsPushControll == false){
			// With SINGLE_TOP, an instance already on top receives onNewIntent instead of being
			// recreated.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

		return intent;
	}

	/**
	 * url 브라우져 호출
	 * @param pUrl - 호출 url
	 * @return 브라우져 호출용 intent
	 */
	public static Intent getUrlView(String pUrl){
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse(pUrl));
		return intent;
	}

}
