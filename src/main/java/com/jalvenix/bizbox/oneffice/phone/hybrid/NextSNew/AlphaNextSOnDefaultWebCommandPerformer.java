/*
 * Carries out commands sent by hybrid web pages hosted in AlphaNextSWebBrowserActivity: dialling,
 * going home, loading another hybrid path, organisation selection, profile display and logout.
 * Nearly every action goes through the stored activity and returns early when it is null.
 * getBaseData builds the map the page starts from (login result, protocol list, company info,
 * login type, request header, cookie, plus any extra entries from the constructor) and hands it to
 * the page's JavaScript callback; it logs out instead when the application's NextSContext has no
 * token.
 */
package com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.data.RequestCompanyInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermission;
import com.jalvenix.bizbox.oneffice.phone.permission.PermissionListener;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.constant.CommonConstant;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.model.common.ProtocolInfo;
import com.ixriren.bizbox.next.common.model.common.RequestHeader;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlphaNextSOnDefaultWebCommandPerformer extends OnDefaultWebCommandPerformer {

	private static String TAG = "AlphaNextSOnDefaultWebCommandPerformer";

	public static final String KEY_BASE_DATA_REDIRECT = "redirect_data";

	private AlphaNextSWebBrowserActivity alphaNextSWebBrowserActivity;
	/**
	 * Extra base-data entries, null when built with the one-argument constructor; getBaseData
	 * merges them last, so a key such as "header" or "cookie" here replaces the computed value.
	 */
	private Map<String, Object> addMapBaseData;

	public AlphaNextSOnDefaultWebCommandPerformer(AlphaNextSWebBrowserActivity activity) {
		this(activity,null);
	}

	public AlphaNextSOnDefaultWebCommandPerformer(AlphaNextSWebBrowserActivity activity, Map<String, Object> addMapBaseData) {
		super(activity);
		this.alphaNextSWebBrowserActivity = activity;
		this.addMapBaseData = addMapBaseData;
	}

	@Override
	public void gotoTel(String phoneNumber) {
		if(alphaNextSWebBrowserActivity == null)
			return;
		if(phoneNumber == null || phoneNumber.length() == 0) return;
		// Adds the scheme only when it is missing: "0212345678" becomes "tel:0212345678", while
		// "tel:0212345678" is kept as is.
		final String callUrl = phoneNumber.startsWith("tel:") ? phoneNumber : "tel:"+phoneNumber;

		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> grantedPermissions) {
				// ACTION_CALL needs CALL_PHONE granted at runtime, so the grant is checked again
				// before dialling; if it is not granted nothing happens, just as on denial.
				if (ActivityCompat.checkSelfPermission(alphaNextSWebBrowserActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				Intent intentCall =  new Intent(Intent.ACTION_CALL, Uri.parse(callUrl));
				alphaNextSWebBrowserActivity.startActivity(intentCall);
			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {

			}
		};

		CheckPermission.checkCallPermission(alphaNextSWebBrowserActivity, null, permissionListener);
	}


	/**
	 * 메인 화면으로 이동
	 */
	@Override
	public void gotoHome() {
		if(alphaNextSWebBrowserActivity == null)
			return;
		IntentActionConfig.goMain(alphaNextSWebBrowserActivity, null);
	}

	@Override
	public void gotoSet() {
	}

	@Override
	public void gotoPage(WebView webView, boolean doNotBackUrl, String hybridUrl, String title, String popUrl) {
		if(alphaNextSWebBrowserActivity == null) return;
		if(hybridUrl == null || hybridUrl.length() == 0) return;

		// When doNotBackUrl is true the request is ignored entirely: neither the title nor the
		// page changes.
		if(doNotBackUrl == true) return;

		alphaNextSWebBrowserActivity.setTitle(title);
		alphaNextSWebBrowserActivity.loadHybridPath(hybridUrl);
	}

	/**
	 * 로그인 정보, 프로토콜 목록, 헤더, 쿠키 등을 담아 웹으로 callback 합니다.
	 *
	 * @param webView
	 *            callback 할 WebView
	 *
	 */
	@Override
	public void getBaseData(WebView webView, ReturnJavascriptFuctionData functionData) {
		// The token check uses the application's NextSContext; without a token the user is sent to
		// login and the page gets no callback at all.
		final NextSContext nextSContext = ((BizboxNextApplication) alphaNextSWebBrowserActivity.getApplication()).getNextSContext();

		if(nextSContext == null || nextSContext.getToken() == null) {
			NextSLoger.LOGw("KissOnDefaultWebCommandPerformer", "callBaseData when NextSContext is gone!");
			logout();
			return;
		}


		try {
			NextSContext mNextSContext = alphaNextSWebBrowserActivity == null ? null : alphaNextSWebBrowserActivity.getNextSContext();

			Map<String, Object> mapResultJson = new HashMap<String, Object>();

			final String loginResult = nextSContext.getLoginResultString();

			// When the stored login result does not pass isNotNullString, "result" is an empty map
			// rather than missing, so the page always finds that key.
			if(StringUtils.isNotNullString(loginResult)) {
				Map<String, Object> mapUserInfo = JacksonJsonUtils.toBeanObject(loginResult, new TypeReference<Map<String, Object>>() {});
				mapResultJson.put("result", mapUserInfo);
			} else {
				mapResultJson.put("result", new HashMap<String, Object>());
			}
			{
				// Each Bundle value is read as a ProtocolInfo; null entries are skipped, and list
				// order follows the Bundle's key set, which is not sorted.
				List<Map<String, Object>> listProtocol = new ArrayList<Map<String, Object>>();
				Bundle bundle = nextSContext.getProtocolBundle();
				Set<String> keyset = bundle.keySet();
				for (String key : keyset) {
					ProtocolInfo pinfo = (ProtocolInfo) (bundle.get(key));
					if(pinfo == null)
						continue;
					Map<String, Object> mapProtocol = new HashMap<String, Object>();

					mapProtocol.put("protocolId", pinfo.getProtocolId());
					mapProtocol.put("protocolNm", pinfo.getProtocolNm());
					mapProtocol.put("protocolUrl", pinfo.getProtocolUrl());
					listProtocol.add(mapProtocol);
				}

				mapResultJson.put("protocolList", listProtocol);
			}

			RequestCompanyInfo companyInfo = new RequestCompanyInfo();

			mapResultJson.put("companyInfo", companyInfo);

			LoginAppType loginAppType = (mNextSContext == null ? null : mNextSContext.getLoginAppType());
			if(loginAppType != null) {
				mapResultJson.put("appLoginType", loginAppType.name());
			} else {
				// A missing login type is sent as an empty string and also announced with a long
				// toast.
				mapResultJson.put("appLoginType", "");
				Toast.makeText(webView.getContext(), "loginAppType is null~!", Toast.LENGTH_LONG).show();
			}

			// The header uses code "51" when the alpha package is installed or the login type is
			// PEOPLE_POWER, otherwise "52"; it is null when the activity has no NextSContext.
			final RequestHeader header = mNextSContext == null ? null : mNextSContext.createRequestHeader("", (BizboxNextApplication.isAlphaPackageInstalledChk(alphaNextSWebBrowserActivity) || loginAppType == LoginAppType.PEOPLE_POWER)?"51":"52");
			mapResultJson.put("header", header);


			//쿠키값 전송
			String cookieUrl = nextSContext.getProtocolUrl("P414");
			// The cookie is read for the URL of protocol P414, or of P572 for MULLEN_PUBLIC; this
			// test uses the application's context, while the login type above comes from the
			// activity's.
			if(nextSContext.getLoginAppType() == LoginAppType.MULLEN_PUBLIC) {
				cookieUrl = nextSContext.getProtocolUrl("P572");
			}

			final String cookieString = CommonConstant.getDefaultCookie(cookieUrl);

			// The "cookie" key is added only when a non-empty cookie string exists.
			if(StringUtils.isNotNullString(cookieString))
				mapResultJson.put("cookie", cookieString);

			if(addMapBaseData != null && addMapBaseData.isEmpty() == false) {
				mapResultJson.putAll(addMapBaseData);
			}

			NextSLoger.LOGd(TAG, "getBaseData() mapResultJson.toString() : " + JacksonJsonUtils.toJsonString(mapResultJson));

			// The result must be set before the call, since callJavascriptFunction delivers it to
			// the page; any exception above is only printed, and then the page receives nothing.
			functionData.setResult(mapResultJson);
			functionData.callJavascriptFunction(webView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void selectOrg(TypeSelectOrgMode orgMode,TypeSelectDeptMode deptAppendOrg,List<NextSOrgSelectData> selectList, ReturnJavascriptFuctionData functionData) {
		if(alphaNextSWebBrowserActivity == null)
			return;
		alphaNextSWebBrowserActivity.callSelectOrganize(orgMode,deptAppendOrg,selectList, functionData);
	}

	@Override
	public void logout() {
		if(alphaNextSWebBrowserActivity == null)
			return;
		alphaNextSWebBrowserActivity.moveLoginActivity();
	}

	@Override
	public void captureAndSketch() {
	}

	@Override
	public void pickPhoto(boolean allowEdit, ReturnJavascriptFuctionData functionData) {
		// Only a toast is shown; functionData is never called, so the page's callback for this
		// command never fires.
		Toast.makeText(getActivity(), "pickPhoto is not define~!!", Toast.LENGTH_LONG).show();
	}

	public EmployeeInfo getEmployeeInfo(String compSeq, String deptSeq, String empSeq) {
		return OrganizeHelper.getInstance(alphaNextSWebBrowserActivity, OrganizeHelper.USEYN_CODE.MESSENGER).getEmployeeInfo(compSeq, deptSeq, empSeq, true);
	}

	/**
	 * 커뮤니케이션 프로필 보기기능
	 */
	@Override
	public void goOrgProfile(WebView view, String compSeq, String deptSeq, String empSeq) {
		// A null or empty empSeq stops here with a toast that shows the value received.
		if(StringUtils.isNotNullString(empSeq) == false) {
			Toast.makeText(this.alphaNextSWebBrowserActivity, "(goOrgProfile)empSeq is wrong~! (empSeq : " + empSeq + ")", Toast.LENGTH_LONG).show();
			return;
		}

		EmployeeInfo employeeInfo = getEmployeeInfo(compSeq, deptSeq, empSeq);
		// Without a matching local organisation record the profile cannot be opened, so a toast is
		// shown instead.
		if(employeeInfo == null) {
			Toast.makeText(this.alphaNextSWebBrowserActivity, "(goOrgProfile)employeeInfo is null~!", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(IntentActionConfig.ACTION_ORGANIZATION_INFO);
		intent.setPackage(alphaNextSWebBrowserActivity.getPackageName());
		// NEW_TASK together with MULTIPLE_TASK makes each profile open in a task of its own
		// instead of reusing an existing one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.putExtra("data", employeeInfo);
		alphaNextSWebBrowserActivity.startActivity(intent);
	}

	@Override
	public void goChatRoom(WebView view, String empSeq, String mailServiceCode) {

	}

}
