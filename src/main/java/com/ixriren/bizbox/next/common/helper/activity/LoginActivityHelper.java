/*
 * Drives a login screen from a LoginActivityHelperConfig. The constructor takes the input views
 * from the config, and init fills them from the saved LoginInfo and starts push registration when
 * needed. onLogin validates the fields, copies them into that LoginInfo and stores it as a bundle
 * in the activity's intent. onActivityResult then applies a new server choice, or, after a
 * successful progress screen, saves the context and moves on to the next or home activity. The
 * company field and both toggles are optional; the user and password fields are used without null
 * checks.
 */
package com.ixriren.bizbox.next.common.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.receiver.GCMHelper;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.utils.StringUtils;

/**
 * 로그인 Activity 처리를 헬퍼 형태로 구성
 */
public class LoginActivityHelper {

    private static final String TAG = "LoginActivityHelper";

    public static final String MOBILE_SERVER_URL = "mobile_server_url";
    
    public static final String MOBILE_LOGIN_APP_TYPE = "mobile_login_app_type";
    
    public static final String FINISH = "finish";
    
    /**
     * Request codes matched in onActivityResult; the server-setting and progress screens must be
     * started with these values.
     */
    public static final int SERVER_SETTING_ACTIVITY = 0;

    public static final int PROGRESS_ACTIVITY = 1;

    private Activity activity;
    
    private LoginActivityHelperConfig config;

    private LoginInfo loginInfo = null;
    
    // 중복/공백 체크를 위해 editText 형태로 보관
    private EditText m_etCompanyId = null;

    private EditText userId;

    private EditText password;

    /**
     * The auto-login and save-id views act as toggles through their selected state; each stays
     * null when its config id is 0.
     */
    private View autoLogin = null;
    
    private View saveId = null;

    public LoginActivityHelper(Activity activity, LoginActivityHelperConfig config) {
        this.activity = activity;
        this.config = config;

        if (config.getCompanyEdit() != null) {
            this.m_etCompanyId = config.getCompanyEdit();
        }

        this.userId = config.getUserEdit();
        this.password = config.getPasswordEdit();

        if (config.getAutoLoginId() != 0) {
            this.autoLogin = activity.findViewById(config.getAutoLoginId());
        }

        if (config.getSaveIdId() != 0) {
            this.saveId = activity.findViewById(config.getSaveIdId());
        }

        // init runs last so that all view fields are already set.
        init();
    }

    public void init() {
        Intent intent = this.activity.getIntent();
        
        boolean logout = false;
        if (intent == null) {
            NextSLoger.LOGd(TAG, "[onCreate] intent is null");
        }
        else {
            logout = intent.getBooleanExtra("logout", false);
            NextSLoger.LOGd(TAG, "[onCreate] logout=" + logout);
        }

        // A fresh LoginInfo is built on each init from the configured server URL and login type;
        // onLogin and onActivityResult later update this same object.
        loginInfo = new LoginInfo(this.activity, config.getServerUrl(), config.getLoginAppType());

        // 아이디 저장 체크
        if (loginInfo.isSaveId() && this.saveId != null) {

            this.saveId.setSelected(true);
            
            if (this.m_etCompanyId != null) {
                this.m_etCompanyId.setText(loginInfo.getMobileId());
            }

            this.userId.setText(loginInfo.getLoginId());
        }
        else {

            if (this.saveId != null) {
                this.saveId.setSelected(false);
            }

            if (this.m_etCompanyId != null) {
                this.m_etCompanyId.setText("");
            }

            this.userId.setText("");

        }

        // Auto-login also turns save-id on and refills both ids, overriding the blank ids set just
        // above when save-id was off.
        if (loginInfo.isAutoLogin() && this.autoLogin != null) {

            this.autoLogin.setSelected(true);
            this.password.setText(loginInfo.getPasswd());
            if (this.saveId != null) {
                this.saveId.setSelected(true);
            }

            if (this.m_etCompanyId != null) {
                this.m_etCompanyId.setText(loginInfo.getMobileId());
            }

            this.userId.setText(loginInfo.getLoginId());
        }
        else {
            // For MULLEN_PUBLIC, the password and the auto-login toggle are left untouched when no
            // auto-login is stored.
            if (NextSApplication.LOGIN_APP_TYPE != LoginAppType.MULLEN_PUBLIC) {
                if (this.autoLogin != null) {
                    this.autoLogin.setSelected(false);
                }
                this.password.setText("");
            }
        }

        if (!logout) {
            loginInfo.isAutoLogin();
        }
        
        // Registration happens only when the app uses push and no registration id has been stored
        // yet.
        if (((NextSApplication) activity.getApplication()).usePush()) {
            if (StringUtils.isNullOrEmpty(DeviceInfo.getRegistrationId(activity))) {
                GCMHelper.registerFCM(activity);
            }
        }
    }
    
    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
    
    public boolean onLogin() {
        NextSLoger.LOGd(TAG, "onLogin");

        String strMobileId = null;

        if (this.m_etCompanyId != null) {
            // A null from checkText stops login here, before loginInfo is changed.
            strMobileId = AlertHelper.checkText(this.activity, this.m_etCompanyId, this.config.getCompanyIdStringId());
            if (strMobileId == null) {
                return false;
            }
        }

        String strLoginId = AlertHelper.checkText(this.activity, this.userId, this.config.getUserIdStringId());
        if (strLoginId == null) {
            return false;
        }

        String strPassword = AlertHelper.checkText(this.activity, this.password, this.config.getPasswordStringId());
        if (strPassword == null) {
            return false;
        }

        if (this.m_etCompanyId != null) {
            loginInfo.setMobileId(strMobileId);
        }
        else {
            loginInfo.setMobileId(this.config.getCompanyId());
        }
        
        // MULLEN_PUBLIC ids are lower-cased, so "User1" becomes "user1"; other types keep the
        // input as typed.
        if (NextSApplication.LOGIN_APP_TYPE == LoginAppType.MULLEN_PUBLIC)
            loginInfo.setLoginId(strLoginId.toLowerCase());
        else
            loginInfo.setLoginId(strLoginId);
        loginInfo.setPasswd(strPassword);

        if (this.autoLogin != null) {
            loginInfo.setAutoLogin(this.autoLogin.isSelected());
        }

        if (this.saveId != null) {
            loginInfo.setSaveId(this.saveId.isSelected());
        }

        // Stored under "loginInfo" in this activity's own intent; the true result tells the caller
        // that every field passed and the info is ready.
        this.activity.getIntent().putExtra("loginInfo", loginInfo.createBundle());

        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NextSLoger.LOGd(TAG, "requestCode=" + requestCode + ", resultCode=" + resultCode);

        switch (requestCode) {
            case SERVER_SETTING_ACTIVITY:
            {
                if (resultCode == Activity.RESULT_OK) {
                    String mobileServerUrl = data.getStringExtra(MOBILE_SERVER_URL);
                    // When the type string is missing, a null type is passed on; a name that is
                    // not a LoginAppType constant makes valueOf throw IllegalArgumentException.
                    String mobileLoginAppTypeString = data.getStringExtra(MOBILE_LOGIN_APP_TYPE);
                    LoginAppType mobileLoginAppType = null;
                    if (StringUtils.isNotNullString(mobileLoginAppTypeString)) {
                        mobileLoginAppType = LoginAppType.valueOf(mobileLoginAppTypeString);
                    }
                    NextSLoger.LOGd(TAG, MOBILE_SERVER_URL + "=" + mobileServerUrl);
                    NextSLoger.LOGd(TAG, "mobileLoginAppType=" + mobileLoginAppTypeString);
                    this.loginInfo.setServerUrl(mobileServerUrl, mobileLoginAppType);
                }
            }
            break;

            case PROGRESS_ACTIVITY:
            {
                // On success, the session context is written to shared preferences first, then any
                // pending navigation chain runs, falling back to the home activity. The login
                // screen finishes in both cases.
                if (resultCode == Activity.RESULT_OK) {
                    ((NextSApplication) this.activity.getApplication()).getNextSContext()
                            .writeToSharedPreferences(this.activity);
                    
                    if (!ActivityNavigationHelper.navigate(this.activity)) {
                        Intent intent = new Intent(this.activity, this.config.getHomeActivityClass());
                        // CLEAR_TOP with SINGLE_TOP reuses an existing home activity in the task
                        // and drops the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        this.activity.startActivity(intent);

                        this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    
                    this.activity.finish();
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled progress screen keeps the login screen open unless it returned
                    // FINISH set to true; data may be null here.
                    boolean finish = false;
                    if (data != null) {
                        finish = data.getBooleanExtra(FINISH, false);
                    }
                    if (finish) {
                        this.activity.finish();
                    }
                }
            }
        }
    }
}
