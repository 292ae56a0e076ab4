/*
 * Keeps the values an app needs after sign-in in one private SharedPreferences file: token, hash
 * key, mobile ID, login ID, password, logout URL and login app type. The constructor loads the
 * stored values. The full writeLoginSuccessInfo runs the private setters, which seed-encode each
 * non-empty credential with SecurityUtil and set a flag per field, and then saves everything with
 * a synchronous commit. Getters decode a value only when its flag is set, and the Sha256 getters
 * hash the decoded value. Each instance holds its own copy, and only the constructor reads the
 * file.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.utils.PasswordUtill;
import com.ixriren.bizbox.next.common.utils.SecurityUtil;
import com.ixriren.bizbox.next.common.utils.StringUtils;

/**
 * 로그인 성공 시 앱에서 사용할 파라미터를 암호화를 수행하면서 저장 및 관리
 * <ul>
 * <li>mobileId</li>
 * <li>loginId</li>
 * <li>password</li>
 * <li>logoutProtocolUrl</li>
 * <li>token</li>
 * <li>hashKey</li>
 * <li>loginAppType</li>
 * </ul>
 */
public class LoginSuccessInfo {
    /**
     * Preferences file name; the constructor and writeLoginSuccessInfo(Context) must use the same
     * name so values written can be read back.
     */
    private static final String LOGIN_SUCCESS_INFO_NAME = "LoginSuccessInfo";

    /**
     * Key given to every SecurityUtil seed encode and decode call here; changing it means
     * previously stored encoded values no longer decode to their original text.
     */
    private static final String SECURITY_KEY = "YOUR_SECURITY_KEY";

    /**
     * Each of these fields holds the stored form of its value, which is encoded text when the
     * matching Crypto flag is true and plain text otherwise.
     */
    private String token = null;
    private String hashKey = null;
    private String mobileId = null;
    private String loginId = null;
    private String password = null;

    /**
     * Tell the getters whether to decode the matching field; a setter sets its flag to true only
     * when encoding succeeded.
     */
    private boolean isTokenCrypto = false;
    private boolean isHashKeyCrypto = false;
    private boolean isMobileIdCrypto = false;
    private boolean isLoginIdCrypto = false;
    private boolean isPwdCrypto = false;
    private String logoutProtocolUrl = null;
    private LoginAppType loginAppType = null;

    /**
     * Loads each stored value from the private preferences file; a key missing from the file
     * leaves its field null and its flag false.
     */
    public LoginSuccessInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_SUCCESS_INFO_NAME,
                Activity.MODE_PRIVATE);
        // If no preferences object comes back, a warning is logged and every field keeps its
        // default.
        if (sharedPreferences == null) {
            NextSLoger.LOGw("LoginSuccessInfo", "LoginSuccessInfo sharedPreferences is null");
            return;
        }
        this.mobileId = sharedPreferences.getString("mobileId", this.mobileId);
        this.loginId = sharedPreferences.getString("loginId", this.loginId);
        this.password = sharedPreferences.getString("password", this.password);
        this.isMobileIdCrypto = sharedPreferences.getBoolean("mobileIdCrypto", false);
        this.isLoginIdCrypto = sharedPreferences.getBoolean("loginIdCrypto", false);
        this.isPwdCrypto = sharedPreferences.getBoolean("pwdCrypto", false);
        this.logoutProtocolUrl = sharedPreferences.getString("logoutProtocolUrl", null);
        this.token = sharedPreferences.getString("token", this.token);
        this.hashKey = sharedPreferences.getString("hashKey", this.hashKey);
        // The app type is stored as the enum constant name, and valueOf throws
        // IllegalArgumentException for a stored name that matches no constant.
        String loginAppType = sharedPreferences.getString("loginAppType", null);
        if (StringUtils.isNotNullString(loginAppType)) {
            this.loginAppType = LoginAppType.valueOf(loginAppType);
        }
    }

    /**
     * Returns the token in plain form: null or empty is returned unchanged, and otherwise it is
     * seed-decoded only when setToken on this object set isTokenCrypto.
     */
    public String getToken() {
        String result = token;
        if (result == null || result.length() == 0) {
            return token;
        }

        if (isTokenCrypto) {
            // If decoding throws, the stack trace is printed and the stored, still-encoded text is
            // returned.
            try {
                result = SecurityUtil.seedDecodeData(SECURITY_KEY, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same steps as getToken, driven by isHashKeyCrypto.
     */
    public String getHashKey() {
        String result = hashKey;
        if (result == null || result.length() == 0) {
            return hashKey;
        }

        if (isHashKeyCrypto) {
            try {
                result = SecurityUtil.seedDecodeData(SECURITY_KEY, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same steps as getToken, driven by isMobileIdCrypto, which the constructor also restores from
     * preferences.
     */
    public String getMobileId() {
        String result = mobileId;
        if (result == null || result.length() == 0) {
            return mobileId;
        }

        if (isMobileIdCrypto) {
            try {
                result = SecurityUtil.seedDecodeData(SECURITY_KEY, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same steps as getToken, driven by isLoginIdCrypto.
     */
    public String getLoginId() {
        String result = loginId;
        if (result == null || result.length() == 0) {
            return loginId;
        }

        if (isLoginIdCrypto) {
            try {
                result = SecurityUtil.seedDecodeData(SECURITY_KEY, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getPassword() {
        String result = password;
        if (result == null || result.length() == 0) {
            return password;
        }

        if (isPwdCrypto) {
            try {
                // Passes an extra false argument, matching the extra false that setPasswd gives
                // seedEncodeData; change both together.
                result = SecurityUtil.seedDecodeData(SECURITY_KEY, result, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getLogoutProtocolUrl() {
        return logoutProtocolUrl;
    }

    public LoginAppType getLoginAppType() {
        return loginAppType;
    }

    /**
     * Hashes the decoded mobile ID with PasswordUtill.getSha256. A null or empty ID is returned as
     * is, and if hashing throws the result is null.
     */
    public String getEncryptSha256MobileId() {
        String temp = getMobileId();
        if (temp == null || temp.length() == 0) {
            return temp;
        }

        String result = null;
        try {
            result = PasswordUtill.getSha256(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same steps as getEncryptSha256MobileId, applied to the decoded login ID.
     */
    public String getEncryptSha256LoginId() {
        String temp = getLoginId();
        if (temp == null || temp.length() == 0) {
            return temp;
        }

        String result = null;
        try {
            result = PasswordUtill.getSha256(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same steps as getEncryptSha256MobileId, applied to the decoded password.
     */
    public String getEncryptSha256Passwd() {
        String temp = getPassword();
        if (temp == null || temp.length() == 0) {
            return temp;
        }

        String result = null;
        try {
            result = PasswordUtill.getSha256(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stores a non-empty hash key seed-encoded and sets its flag; null or empty is stored as given
     * with the flag cleared.
     */
    private void setHashKey(String hashKey) {
        if (hashKey == null || hashKey.length() == 0) {
            this.hashKey = hashKey;
            this.isHashKeyCrypto = false;
            return;
        }

        try {
            this.hashKey = SecurityUtil.seedEncodeData(SECURITY_KEY, hashKey);
            this.isHashKeyCrypto = true;
        } catch (Exception e) {
            // On an encoding failure the plain value is kept and the flag is cleared, so
            // getHashKey returns it without decoding.
            e.printStackTrace();

            this.hashKey = hashKey;
            this.isHashKeyCrypto = false;
        }
    }

    /**
     * Same encode-or-fallback pattern as setHashKey, for the token.
     */
    private void setToken(String token) {
        if (token == null || token.length() == 0) {
            this.token = token;
            this.isTokenCrypto = false;
            return;
        }

        try {
            this.token = SecurityUtil.seedEncodeData(SECURITY_KEY, token);
            this.isTokenCrypto = true;
        } catch (Exception e) {
            e.printStackTrace();

            this.token = token;
            this.isTokenCrypto = false;
        }
    }

    /**
     * Same encode-or-fallback pattern as setHashKey, for the mobile ID.
     */
    private void setMobileId(String mobileId) {
        if (mobileId == null || mobileId.length() == 0) {
            this.mobileId = mobileId;
            this.isMobileIdCrypto = false;
            return;
        }

        try {
            this.mobileId = SecurityUtil.seedEncodeData(SECURITY_KEY, mobileId);
            this.isMobileIdCrypto = true;
        } catch (Exception e) {
            e.printStackTrace();

            this.mobileId = mobileId;
            this.isMobileIdCrypto = false;
        }
    }

    /**
     * Same encode-or-fallback pattern as setHashKey, for the login ID.
     */
    private void setLoginId(String loginId) {
        if (loginId == null || loginId.length() == 0) {
            this.loginId = loginId;
            this.isLoginIdCrypto = false;
            return;
        }

        try {
            this.loginId = SecurityUtil.seedEncodeData(SECURITY_KEY, loginId);
            this.isLoginIdCrypto = true;
        } catch (Exception e) {
            e.printStackTrace();

            this.loginId = loginId;
            this.isLoginIdCrypto = false;
        }
    }

    /**
     * Same pattern as setHashKey, but with the extra false argument that getPassword repeats when
     * decoding.
     */
    private void setPasswd(String passwd) {
        if (passwd == null || passwd.length() == 0) {
            this.password = passwd;
            this.isPwdCrypto = false;
            return;
        }

        try {
            this.password = SecurityUtil.seedEncodeData(SECURITY_KEY, passwd, false);
            this.isPwdCrypto = true;
        } catch (Exception e) {
            e.printStackTrace();

            this.password = passwd;
            this.isPwdCrypto = false;
        }
    }

    private void setLogoutProtocolUrl(String logoutProtocolUrl) {
        this.logoutProtocolUrl = logoutProtocolUrl;
    }

    private void setLoginAppType(LoginAppType loginAppType) {
        this.loginAppType = loginAppType;
    }

    /**
     * Runs every setter first so the fields hold their stored forms, then saves them; all seven
     * values are replaced, so a null argument clears that value.
     */
    public void writeLoginSuccessInfo(Context context, LoginAppType loginAppType, String token, String hashKey,
            String mobileId, String loginId, String passwd, String logoutProtocolUrl) {
        setMobileId(mobileId);
        setLoginId(loginId);
        setPasswd(passwd);
        setLogoutProtocolUrl(logoutProtocolUrl);
        setToken(token);
        setHashKey(hashKey);
        setLoginAppType(loginAppType);
        writeLoginSuccessInfo(context);
    }

    /**
     * Saves the current stored forms of the values, plus the crypto flags for mobile ID, login ID
     * and password.
     */
    public void writeLoginSuccessInfo(Context context) {
        /** LOGIN SUCCESS INFO 저장 로직 */
        SharedPreferences sp = context.getSharedPreferences(LOGIN_SUCCESS_INFO_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // putString with a null value removes the key, so a cleared value reads back as null.
        editor.putString("mobileId", this.mobileId);
        editor.putString("loginId", this.loginId);
        editor.putString("password", this.password);
        editor.putBoolean("mobileIdCrypto", this.isMobileIdCrypto);
        editor.putBoolean("loginIdCrypto", this.isLoginIdCrypto);
        editor.putBoolean("pwdCrypto", this.isPwdCrypto);
        editor.putString("logoutProtocolUrl", this.logoutProtocolUrl);
        editor.putString("token", this.token);
        editor.putString("hashKey", this.hashKey);
        editor.putString("loginAppType", this.loginAppType == null ? null : this.loginAppType.name());
        // commit writes to disk before returning and blocks the calling thread; its boolean result
        // is not checked here.
        editor.commit();

    }
}
