/*
 * Holds one user's login state and moves it between the app's private SharedPreferences file, a
 * Bundle and a Parcel. That state is the auto-login and save-id flags, mobile id, login id,
 * password, token, server URL, app type and second-factor device registration id. Identity fields
 * are kept encoded through SecurityUtil, each with a flag that says whether the stored text is
 * encoded. Setters encode, getters decode, and the SHA-256 getters hash the decoded value. Every
 * store copies the stored strings with their flags, so encoded values stay encoded across round
 * trips. The Parcel read and write orders must match.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.utils.PasswordUtill;
import com.ixriren.bizbox.next.common.utils.SecurityUtil;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.Objects;

public class LoginInfo implements Parcelable {
	/**
	 * Name of the preference file used by both loading constructors, both writers and the static
	 * clear.
	 */
	private static final String LOGIN_INFO_NAME = "LoginInfo";
	public static final String EXTRA_LOGIN_INFO = "loginInfo";
	/**
	 * Key passed to every encode and decode call in this class; values encoded under a different
	 * key would no longer decode to their originals.
	 */
	private static final String SECURITY_KEY = "SECURITY_KEY_PLACEHOLDER";

	/**
	 * Kept as 0/1 ints because the same ints go to preferences, Bundle and Parcel; isAutoLogin and
	 * isSaveId treat only 1 as true.
	 */
	private int autoLogin = 0;          // 자동로그인
	private int saveId = 0;             //	값 보존 체크
	private String mobileId = null;
	private String loginId = null;      // 사내 아이디
	private String passwd = null;       // 사내 비밀번호
	private String token = null;
	private String serverUrl = null;
	private LoginAppType loginAppType = null;
	private String auth2FaDeviceRegId = null;

	/**
	 * Each flag marks whether the matching field holds encoded text; setters set it and every
	 * store saves it next to the value.
	 */
	private boolean isMobileIdCrypto = false;
	private boolean isLoginIdCrypto = false;
	private boolean isPwdCrypto = false;
	private boolean isAuth2FaDeviceRegIdCryto = false;

	/**
	 * This constructor leaves loginAppType null.
	 */
	public LoginInfo(
			Context context,
			String serverUrl) {
		// The server URL comes from the argument, not from preferences; preferences never hold it.
		this.serverUrl = serverUrl;
		SharedPreferences preferences = context.getSharedPreferences(
				LOGIN_INFO_NAME,
				Context.MODE_PRIVATE);
		// When there are no preferences, every field keeps its default: 0 flags and null strings.
		if (preferences == null) {
			NextSLoger.LOGi(LOGIN_INFO_NAME, "LoginInfo sharedPreferences is null");
			return;
		}

		autoLogin = preferences.getInt("autoLogin", autoLogin);
		saveId = preferences.getInt("saveId", saveId);
		mobileId = preferences.getString("mobileId", mobileId);
		loginId = preferences.getString("loginId", loginId);
		passwd = preferences.getString("passwd", passwd);
		token = preferences.getString("token", token);

		isMobileIdCrypto = preferences.getBoolean("mobileIdCrypto", false);
		isLoginIdCrypto = preferences.getBoolean("loginIdCrypto", false);
		isPwdCrypto = preferences.getBoolean("pwdCrypto", false);

		auth2FaDeviceRegId = preferences.getString("auth2FaDeviceRegId", auth2FaDeviceRegId);
		isAuth2FaDeviceRegIdCryto = preferences.getBoolean("isAuth2FaDeviceRegIdCryto", false);

		// Normalizes loaded flags: an empty mobile or login id clears saveId, and then saveId 0
		// clears autoLogin. Example: stored saveId 1, autoLogin 1 and loginId "" end as saveId 0
		// and autoLogin 0.
		if (mobileId == null || mobileId.length() == 0 || loginId == null || loginId.length() == 0) {
			saveId = 0;
		}

		// Auto-login needs a stored password, so an empty one clears it even when saveId is 1.
		if (passwd == null || passwd.length() == 0) {
			autoLogin = 0;
		}

		if (saveId == 0) {
			autoLogin = 0;
		}
	}

	public LoginInfo(
			Context context,
			String serverUrl,
			LoginAppType logintType) {
		// Throws NullPointerException for a null app type before any preference is read.
		setServerUrl(serverUrl,logintType);
		SharedPreferences preferences = context.getSharedPreferences(
				LOGIN_INFO_NAME,
				Context.MODE_PRIVATE);
		if (preferences == null) {
			NextSLoger.LOGi(LOGIN_INFO_NAME, "LoginInfo sharedPreferences is null");
			return;
		}

		autoLogin = preferences.getInt("autoLogin", autoLogin);
		saveId = preferences.getInt("saveId", saveId);
		mobileId = preferences.getString("mobileId", mobileId);
		loginId = preferences.getString("loginId", loginId);
		passwd = preferences.getString("passwd", passwd);
		token = preferences.getString("token", token);

		isMobileIdCrypto = preferences.getBoolean("mobileIdCrypto", false);
		isLoginIdCrypto = preferences.getBoolean("loginIdCrypto", false);
		isPwdCrypto = preferences.getBoolean("pwdCrypto", false);

		auth2FaDeviceRegId = preferences.getString("auth2FaDeviceRegId", auth2FaDeviceRegId);
		isAuth2FaDeviceRegIdCryto = preferences.getBoolean("isAuth2FaDeviceRegIdCryto", false);

		// Same normalization as the two-argument constructor; the id rule must run before the
		// saveId check so that an empty id also clears autoLogin.
		if (mobileId == null || mobileId.length() == 0 || loginId == null || loginId.length() == 0) {
			saveId = 0;
		}

		if (passwd == null || passwd.length() == 0) {
			autoLogin = 0;
		}

		if (saveId == 0) {
			autoLogin = 0;
		}
	}

	/**
	 * Restores what createBundle wrote, including serverUrl and the app type, without the
	 * preference normalization. Key names must match createBundle's.
	 */
	public LoginInfo(Bundle savedInstanceState) {
		autoLogin = savedInstanceState.getInt("autoLogin");
		saveId = savedInstanceState.getInt("saveId");
		mobileId = savedInstanceState.getString("mobileId");
		loginId = savedInstanceState.getString("loginId");
		passwd = savedInstanceState.getString("passwd");
		token = savedInstanceState.getString("token");
		serverUrl = savedInstanceState.getString("serverUrl");
		String strLoginAppType = savedInstanceState.getString("loginAppType");
		// The app type is rebuilt from its enum name, and only when StringUtils.isNotNullString
		// accepts the string; an unknown name makes valueOf throw IllegalArgumentException.
		if (StringUtils.isNotNullString(strLoginAppType)) {
			loginAppType = LoginAppType.valueOf(strLoginAppType);
		}

		isMobileIdCrypto = savedInstanceState.getBoolean("mobileIdCrypto", false);
		isLoginIdCrypto = savedInstanceState.getBoolean("loginIdCrypto", false);
		isPwdCrypto = savedInstanceState.getBoolean("pwdCrypto", false);

		auth2FaDeviceRegId = savedInstanceState.getString("auth2FaDeviceRegId");
		isAuth2FaDeviceRegIdCryto = savedInstanceState.getBoolean("isAuth2FaDeviceRegIdCryto", false);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a new field must take the same
	 * position in both.
	 */
	public LoginInfo(Parcel parcel) {
		autoLogin = parcel.readInt();
		saveId = parcel.readInt();
		mobileId = parcel.readString();
		loginId = parcel.readString();
		passwd = parcel.readString();
		token = parcel.readString();
		serverUrl = parcel.readString();
		String strLoginAppType = parcel.readString();
		if (StringUtils.isNotNullString(strLoginAppType)) {
			loginAppType = LoginAppType.valueOf(strLoginAppType);
		}

		// Booleans travel as bytes, where 1 is true and anything else is false.
		isMobileIdCrypto = parcel.readByte() == 1;
		isLoginIdCrypto = parcel.readByte() == 1;
		isPwdCrypto = parcel.readByte() == 1;
		auth2FaDeviceRegId = parcel.readString();
		isAuth2FaDeviceRegIdCryto = parcel.readByte() == 1;
	}

	/**
	 * True only for a non-null, non-empty token.
	 */
	public boolean isToken() {
		if (token != null && token.length() > 0) {
			return true;
		}
		return false;
	}

	public boolean isAutoLogin() {
		return autoLogin == 1 ? true : false;
	}

	public void setAutoLogin(boolean state) {
		this.autoLogin = state ? 1 : 0;
	}

	public boolean isSaveId() {
		return saveId == 1 ? true : false;
	}

	public void setSaveId(boolean state) {
		this.saveId = state ? 1 : 0;
	}

	public boolean isMobileIdCrypto() {
		return isMobileIdCrypto;
	}

	public boolean isLoginIdCrypto() {
		return isLoginIdCrypto;
	}

	public boolean isPwdCrypto() {
		return isPwdCrypto;
	}

	public boolean isAuth2FaDeviceRegIdCryto() {
		return isAuth2FaDeviceRegIdCryto;
	}

	/**
	 * Hashes the decoded mobile id; a null or empty id is returned unchanged, and a hashing
	 * exception yields null.
	 */
	public String getEncryptSha256MobileId() {
		String data = getMobileId();
		if (data == null || data.length() == 0) {
			return data;
		}

		try {
			data = PasswordUtill.getSha256(data);
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Decodes only when the flag is set. If decoding throws, the stored text is returned as it is.
	 */
	public String getMobileId() {
		String data = mobileId;
		if (mobileId == null || mobileId.length() == 0) {
			return mobileId;
		}

		if (isMobileIdCrypto) {
			try {
				data = SecurityUtil.seedDecodeData(SECURITY_KEY, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Empty input is stored plain with the flag cleared. If encoding throws, the plain value is
	 * kept with the flag false, so getMobileId returns it unchanged.
	 */
	public void setMobileId(String data) {
		if (data == null || data.length() == 0) {
			isMobileIdCrypto = false;
			mobileId = data;
			return;
		}

		try {
			mobileId = SecurityUtil.seedEncodeData(SECURITY_KEY, data);
			isMobileIdCrypto = true;
		} catch (Exception e) {
			e.printStackTrace();
			isMobileIdCrypto = false;
			mobileId = data;
		}
	}

	/**
	 * Same as getEncryptSha256MobileId, applied to the decoded login id.
	 */
	public String getEncryptSha256LoginId() {
		String data = getLoginId();
		if (data == null || data.length() == 0) {
			return data;
		}

		try {
			data = PasswordUtill.getSha256(data);
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Decodes only when the flag is set; on a decode exception it returns the stored text.
	 */
	public String getLoginId() {
		String data = loginId;
		if (loginId == null || loginId.length() == 0) {
			return loginId;
		}

		if (isLoginIdCrypto) {
			try {
				data = SecurityUtil.seedDecodeData(SECURITY_KEY, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Encodes non-empty input and falls back to plain storage with the flag false when encoding
	 * throws.
	 */
	public void setLoginId(String data) {
		if (data == null || data.length() == 0) {
			isLoginIdCrypto = false;
			loginId = data;
			return;
		}

		try {
			loginId = SecurityUtil.seedEncodeData(SECURITY_KEY, data);
			isLoginIdCrypto = true;
		} catch (Exception e) {
			e.printStackTrace();
			isLoginIdCrypto = false;
			loginId = data;
		}
	}

	/**
	 * The token is never encoded; it is stored and returned exactly as given.
	 */
	public String getLoginToken() {
		return token;
	}

	public void setLoginToken(String data) {
		token = data;
	}

	/**
	 * Hashes the decoded password; null or empty passes through, and a hashing exception gives
	 * null.
	 */
	public String getEncryptSha256Passwd() {
		String data = getPasswd();
		if (data == null || data.length() == 0) {
			return data;
		}

		try {
			data = PasswordUtill.getSha256(data);
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	public String getPasswd() {
		String data = passwd;
		if (passwd == null || passwd.length() == 0) {
			return passwd;
		}

		if (isPwdCrypto) {
			try {
				// The password uses the three-argument decode with false, which must match the
				// call in setPasswd.
				data = SecurityUtil.seedDecodeData(SECURITY_KEY, data, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public void setPasswd(String data) {
		if (data == null || data.length() == 0) {
			isPwdCrypto = false;
			passwd = data;
			return;
		}

		try {
			// Encoded with the three-argument form; getPasswd decodes with the same extra
			// argument.
			passwd = SecurityUtil.seedEncodeData(SECURITY_KEY, data, false);
			isPwdCrypto = true;
		} catch (Exception e) {
			e.printStackTrace();
			isPwdCrypto = false;
			passwd = data;
		}
	}

	public String getServerUrl() {
		return serverUrl;
	}
	public LoginAppType getLoginAppType(){
		return loginAppType;
	}

	/**
	 * Requires a non-null app type and throws NullPointerException otherwise; the two-argument
	 * constructor never calls this, so there the type stays null.
	 */
	public void setServerUrl(String serverUrl, LoginAppType logintType) {
		this.serverUrl = serverUrl;
		this.loginAppType = logintType;
		Objects.requireNonNull(logintType, "(LoginInfo.setServerUrl)logintType is null~!!");
	}
	/**
	 * Follows the same encode-or-plain rules as the other identity setters, using its own flag.
	 */
	public void setAuth2FaDeviceRegId(String data) {
		if (data == null || data.length() == 0) {
			isAuth2FaDeviceRegIdCryto = false;
			auth2FaDeviceRegId = data;
			return;
		}

		try {
			auth2FaDeviceRegId = SecurityUtil.seedEncodeData(SECURITY_KEY, data);
			isAuth2FaDeviceRegIdCryto = true;
		} catch (Exception e) {
			e.printStackTrace();
			isAuth2FaDeviceRegIdCryto = false;
			auth2FaDeviceRegId = data;
		}
	}
	/**
	 * Decodes only when its flag is set; on a decode exception it returns the stored text.
	 */
	public String getAuth2FaDeviceRegId() {
		String data = auth2FaDeviceRegId;
		if (auth2FaDeviceRegId == null || auth2FaDeviceRegId.length() == 0) {
			return auth2FaDeviceRegId;
		}

		if (isAuth2FaDeviceRegIdCryto) {
			try {
				data = SecurityUtil.seedDecodeData(SECURITY_KEY, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Writes the stored, possibly encoded strings and their flags; serverUrl and the app type are
	 * not saved.
	 */
	public void writeToSharedPreferences(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				LOGIN_INFO_NAME,
				Context.MODE_PRIVATE).edit();

		editor.putInt("autoLogin", autoLogin);
		editor.putInt("saveId", saveId);
		editor.putString("mobileId", mobileId);
		// For MULLEN_PUBLIC the login ID is lowercased before saving.
		if (getLoginAppType() == LoginAppType.MULLEN_PUBLIC) {
			// Lowercases the decoded id and encodes it again through setLoginId, so this object
			// keeps the lowercase id too. Example: "User01" is saved and held as "user01".
			if (loginId != null) {
				setLoginId(getLoginId().toLowerCase());
			}
			editor.putString("loginId", loginId);
		} else {
			editor.putString("loginId", loginId);
		}
		editor.putString("passwd", passwd);
		editor.putString("token", token);

		editor.putBoolean("mobileIdCrypto", isMobileIdCrypto);
		editor.putBoolean("loginIdCrypto", isLoginIdCrypto);
		editor.putBoolean("pwdCrypto", isPwdCrypto);

		editor.putString("auth2FaDeviceRegId", auth2FaDeviceRegId);
		editor.putBoolean("isAuth2FaDeviceRegIdCryto", isAuth2FaDeviceRegIdCryto);

		// commit writes synchronously, so the constructors see the new values right away.
		editor.commit();
	}

	/**
	 * Removes every key in the login preference file, not only the credentials.
	 */
	public static void setLoginInfo(Context context) {
		context.getSharedPreferences(LOGIN_INFO_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * Saves only the two flags and leaves every other stored key untouched; a saveId of 0 also
	 * forces autoLogin to 0 in this object.
	 */
	public void autoLoginAndSaveIdWriteToSharedPreferences(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				LOGIN_INFO_NAME,
				Context.MODE_PRIVATE).edit();

		if (saveId == 0) {
			autoLogin = 0;
		}

		editor.putInt("autoLogin", autoLogin);
		editor.putInt("saveId", saveId);

		editor.commit();
	}

	/**
	 * Counterpart of the Bundle constructor: it copies the stored strings without decoding them
	 * and stores the app type by name, or null when it is unset.
	 */
	public Bundle createBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("autoLogin", autoLogin);
		bundle.putInt("saveId", saveId);
		bundle.putString("mobileId", mobileId);
		bundle.putString("loginId", loginId);
		bundle.putString("passwd", passwd);
		bundle.putString("token", token);
		bundle.putString("serverUrl", serverUrl);
		bundle.putString("loginAppType", loginAppType == null ? null : loginAppType.name());
		bundle.putBoolean("mobileIdCrypto", isMobileIdCrypto);
		bundle.putBoolean("loginIdCrypto", isLoginIdCrypto);
		bundle.putBoolean("pwdCrypto", isPwdCrypto);
		bundle.putString("auth2FaDeviceRegId", auth2FaDeviceRegId);
		bundle.putBoolean("isAuth2FaDeviceRegIdCryto", isAuth2FaDeviceRegIdCryto);


		return bundle;
	}

	/**
	 * Write order must match the Parcel constructor's read order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(autoLogin);
		parcel.writeInt(saveId);
		parcel.writeString(mobileId);
		parcel.writeString(loginId);
		parcel.writeString(passwd);
		parcel.writeString(token);
		parcel.writeString(serverUrl);
		parcel.writeString(loginAppType == null ? null : loginAppType.name());

		parcel.writeByte(isMobileIdCrypto ? (byte)1 : 0);
		parcel.writeByte(isLoginIdCrypto ? (byte)1 : 0);
		parcel.writeByte(isPwdCrypto ? (byte)1 : 0);
		parcel.writeString(auth2FaDeviceRegId);
		parcel.writeByte(isAuth2FaDeviceRegIdCryto ? (byte)1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lets Android rebuild a LoginInfo from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>() {
		public LoginInfo createFromParcel(Parcel source) {
			return new LoginInfo(source);
		}

		public LoginInfo[] newArray(int size) {
			return new LoginInfo[size];
		}
	};

}
