/*
 * Shows an animated login progress screen that signs in with credentials passed in the launching
 * intent, then routes to the main screen or the login screen. onCreate clears shared constants and
 * calls initLogin, which fills a LoginInfo from the intent's external token, mobile id and user id
 * extras. If the alpha package check passes, essential permissions are granted and the info holds
 * a token, initView starts the animation and a ProgressActivityHelper, which reports back through
 * onLoginSuccess or onLoginError. Otherwise the activity closes and opens the login screen. A
 * synchronized request pool lets callers issue network requests that remove themselves when they
 * finish.
 */
package com.jalvenix.bizbox.oneffice.phone.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.CodeCollection;
import com.jalvenix.bizbox.oneffice.phone.config.CommonMsg;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkHelper;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkRequestPool;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkResultHandler;
import com.jalvenix.bizbox.oneffice.phone.main.data.CompanyData;
import com.jalvenix.bizbox.oneffice.phone.main.helper.LoginDataHelper;
import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermission;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.ixriren.bizbox.next.common.constant.CommonConstant;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.helper.activity.ProgressActivityHelper;
import com.ixriren.bizbox.next.common.helper.activity.ProgressActivityHelperConfig;
import com.ixriren.bizbox.next.common.helper.view.AlertHandler;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.Collections;
import java.util.List;

@Deprecated
public class ProgressActivity extends Activity implements ProgressActivityHelper.OnLoginProgressListener {

    private static final String TAG = ProgressActivity.class.getSimpleName();

    /**
     * 진행도를 나타내는 이미지뷰
     */
    private AnimationDrawable loginAniDrawable;
    /**
     * Created only in initView, so it stays null when initLogin sends the user to the login
     * screen; onBackPressed checks for that.
     */
    private ProgressActivityHelper progressHelper;
    /**
     * Set to true once the launching intent carries the external token key, and passed to the
     * login screen as extra_loginfail_retry when login fails.
     */
    private boolean realTime_alphaSyncLogin = false;

    /**
     * Holds pending requests keyed by NetworkConfig. requestData, the result callbacks and
     * onDestroy all change it.
     */
    private NetworkRequestPool mNetworkPool = new NetworkRequestPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);

        if (BizboxNextApplication.isAlphaPackageInstalledChk(this) == true) {
            // Locks the screen to portrait only when the alpha package check passes.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs before initLogin, so the login attempt starts from cleared shared constants.
        CommonConstant.clear(this);

        initLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BizboxNextApplication.setSystembarColor(this);
    }

    private void initLogin() {
        String protocolCheckSERVER_URI = "http://gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck";
        // The LoginInfo starts from a fixed protocol-check address and the application's login app
        // type. Intent extras may then override its id, mobile id and token.
        LoginInfo loginInfo = new LoginInfo(this, protocolCheckSERVER_URI, BizboxNextApplication.LOGIN_APP_TYPE);

        /* 자동로그인 플래그가 있다면 이벤트값으로 로그인진행한다. */
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_data_external_token")) {
                String externalToken = intent.
                        getStringExtra("extra_data_external_token");

                String externalMobileId = intent.
                        getStringExtra("extra_data_external_mobileid");

                String externalUserId = intent.
                        getStringExtra("extra_data_external_id");

                // Set as soon as the token key exists, even if its value is null, so a failed
                // login is flagged for retry whenever the key was sent.
                realTime_alphaSyncLogin = true;

                // Each value overrides LoginInfo only when it is non-null. An empty string is
                // still applied.
                if (externalUserId != null) {
                    loginInfo.setLoginId(externalUserId);
                }

                if (externalMobileId != null) {
                    loginInfo.setMobileId(externalMobileId);
                }

                if (externalToken != null) {
                    loginInfo.setLoginToken(externalToken);
                }
            }
        }

        boolean isAlphaPackageExist = BizboxNextApplication.isAlphaPackageInstalled(ProgressActivity.this);
        boolean isPermissionGrant = CheckPermission.isEssentialPermission(this);

        // All three conditions must hold. For example, with permissions granted and the package
        // installed but no token in LoginInfo, the user is sent to the login screen instead.
        if (isAlphaPackageExist && isPermissionGrant && loginInfo.isToken()) {
            // The LoginInfo bundle is added to this activity's own intent before the helper
            // starts. It therefore travels with the extras that onLoginSuccess forwards to the
            // main screen.
            getIntent().putExtra("loginInfo", loginInfo.createBundle());
            initView();
        } else {
            // The screen finishes before navigating, and the original extras, including any
            // external token data, are passed on to the login screen.
            finish();
            IntentActionConfig.goLogin(this, true, getIntent().getExtras());
        }
    }

    /**
     * Follows the same flow as initLogin but for the BIZCUBE login type. It starts from that
     * type's default server address, also accepts a password extra, and applies each value only
     * when isNotNullString passes. It also requires a specific package to be installed.
     */
    private void initBizcubeLogin() {
        String initLoginUrl = CodeCollection.getDefaultServerUrl(LoginAppType.BIZCUBE);

        LoginInfo loginInfo = new LoginInfo(this, initLoginUrl, LoginAppType.BIZCUBE);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("extra_data_external_token")) {
            realTime_alphaSyncLogin = true;

            String mobileId = intent.getStringExtra("extra_data_external_mobileid");
            String loginId = intent.getStringExtra("extra_data_external_id");
            String password = intent.getStringExtra("extra_data_external_pass");
            String externalToken = intent.getStringExtra("extra_data_external_token");

            if (StringUtils.isNotNullString(mobileId)) {
                loginInfo.setMobileId(mobileId);
            }

            if (StringUtils.isNotNullString(loginId)) {
                loginInfo.setLoginId(loginId);
            }

            if (StringUtils.isNotNullString(password)) {
                loginInfo.setPasswd(password);
            }

            if (StringUtils.isNotNullString(externalToken)) {
                loginInfo.setLoginToken(externalToken);
            }
        }

        boolean isPackageExist = BizboxNextApplication.isPackageInstalled("com.jalvenix.bizbox.klago.app", ProgressActivity.this);
        boolean isPermissionGrant = CheckPermission.isEssentialPermission(this);

        if (isPackageExist && isPermissionGrant && loginInfo.isToken()) {
            getIntent().putExtra("loginInfo", loginInfo.createBundle());
            initView();
        } else {
            finish();
            IntentActionConfig.goLogin(this, true, getIntent().getExtras());
        }
    }



    private void initView() {
        /* log in 애니메이션 */
        ImageView iv = (ImageView) findViewById(R.id.login_progress);
        // The cast expects the login_progress view's drawable to be an AnimationDrawable;
        // onLoginError stops it.
        loginAniDrawable = (AnimationDrawable) iv.getDrawable();
        loginAniDrawable.start();

        ProgressActivityHelperConfig config = new ProgressActivityHelperConfig();
        config.setContentFileProgressStringId(R.string.progress_content_file);
        config.setCheckVersionStringId(R.string.progress_check_version);
        config.setUpdatePushRegIdStringId(R.string.progress_update_push_regid);
        config.setLoginProgressStringId(R.string.progress_login);
        config.setCancelLoginStringId(R.string.progress_cancel_login);
        config.setHomeActivityClass(MainActivity.class);
        config.setLangCode(BizboxNextApplication.getPreferencesLangCode(this));

        // The helper receives this activity as both context and listener, so its outcome arrives
        // through onLoginError or onLoginSuccess.
        progressHelper = new ProgressActivityHelper(this, config, this);
        progressHelper.start();
    }


    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity first, then the helper is told to
        // cancel. Before initView the helper is null, so only the default handling runs.
        super.onBackPressed();
        if (progressHelper != null) {
            progressHelper.onCancel(null);
        }
    }

    @Override
    public void onLoginError(ProgressActivityHelper.ResponseError error) {
        if (loginAniDrawable != null) {
            loginAniDrawable.stop();
        }

        // Declared final so the alert callback can pass it to the login screen once the dialog is
        // confirmed.
        final Bundle errorBundle = new Bundle();
        errorBundle.putBoolean("extra_loginfail_retry", realTime_alphaSyncLogin);

        if (error != null) {
            String msg = null;
            // The message comes from the error code lookup and falls back to error.msg when the
            // lookup is empty; with no code, msg stays null. An error type of 5 replaces it with
            // the fixed server connection string.
            if (StringUtils.isNotNullString(error.code)) {
                msg = CommonMsg.getMsgForErrorCode(getApplicationContext(), error.code);
                if (!StringUtils.isNotNullString(msg)) {
                    msg = error.msg;
                }
            }
            AlertHelper.showError(this, (error.type == 5 ? getString(R.string.error_wrong_server_connect) : msg),
                    new AlertHandler() {
                        @Override
                        public void onConfirm() {
                            ProgressActivity.this.finish();
                            IntentActionConfig.goLogin(getApplicationContext(), true, errorBundle);
                        }
                    });
        } else {
            // With no error details there is no dialog: the screen closes at once and the login
            // screen opens with the retry flag.
            finish();

            IntentActionConfig.goLogin(this, true, errorBundle);
        }
    }

    @Override
    public void onLoginSuccess(boolean isChangeId) {

        String languageCode = null;

        List<CompanyData> cd_list;

        CompanyData default_CompanyData = null;

        // Picks the company whose company and department sequences both match the session. It
        // falls back to the first listed company, and stays null when the list is missing or
        // empty.
        NextSContext session = ((BizboxNextApplication) getApplicationContext()).getNextSContext();

        if (StringUtils.isNotNullString(session.getCompSeq())) {
            cd_list = LoginDataHelper.getCompanyList(session);
            for (CompanyData company : cd_list != null ? cd_list : Collections.<CompanyData>emptyList()) {
                if (session.getCompSeq().equals(company.getCompSeq()) && session.getDeptSeq().equals(company.getDeptSeq())) {
                    default_CompanyData = company;
                    break;
                }
            }
        }

        if (default_CompanyData == null) {
            cd_list = LoginDataHelper.getCompanyList(session);
            if (cd_list != null && cd_list.size() > 0) {
                default_CompanyData = cd_list.get(0);
            }
            // This log runs whenever no exact match was found, even when the first company was
            // then used as the fallback.
            Loger.LOGe(TAG, "onLoginSuccess() default_CompanyData is NULL");
        }

        /* 지원하는 언어 */
        languageCode = session.getNativeLangCode();
        Loger.LOGe(TAG, "onLoginSuccess() loginChanged = " + isChangeId);
        // Preferences are cleared before the new language and company are written; reversing that
        // order would erase the values just saved.
        if (isChangeId) {
            SettingSharedPreferences.getInstance(this).clear();
        }

        SettingSharedPreferences.getInstance(this).setLangCode(languageCode);
        SettingSharedPreferences.getInstance(this).setDefaultCompany(default_CompanyData);
        Loger.LOGi(TAG, "onLoginSuccess() CompSeq:" + (default_CompanyData != null ? default_CompanyData.getCompSeq() : null));

        // The launching intent's extras, now including the loginInfo bundle, go to the main
        // screen. The zero transitions suppress the animation before this screen finishes.
        IntentActionConfig.goMain(this, getIntent().getExtras());
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onProtocalCheckSuccess(Bundle bundle) {
    }

    /**
     * Returns false without sending when the pool or config is null, or when an equal config is
     * already pooled. The target class name is stamped onto the config before that duplicate
     * check. Both result callbacks take the same lock as the add and remove their config, so a
     * finished request frees its slot for a repeat call.
     */
    public boolean requestData(final NetworkConfig config) {
        if (mNetworkPool == null)
            return false;

        if (config == null)
            return false;
        synchronized (ProgressActivity.this) {
            config.setTargetClassName(getClass().getName());

            if (mNetworkPool.isContain(config))
                return false;
            mNetworkPool.addPool(new NetworkHelper(ProgressActivity.this, config, new NetworkResultHandler() {
                @Override
                public void handle(NetworkConfig config, GatewayResponse res) {
                    synchronized (ProgressActivity.this) {
                        ProgressActivity.this.onDeleteNetworkHelper(config);
                    }
                }

                @Override
                public void error(NetworkConfig config, GatewayResponse res) {
                    synchronized (ProgressActivity.this) {
                        ProgressActivity.this.onDeleteNetworkHelper(config);
                    }
                }
            }));
        }
        return true;
    }

    /**
     * Removes the config from the pool and does nothing when the pool is null. The result
     * callbacks reach it through onDeleteNetworkHelper.
     */
    public void requestStop(final NetworkConfig config) {
        if (mNetworkPool == null)
            return;

        mNetworkPool.removePool(config);
    }

    protected void onDeleteNetworkHelper(NetworkConfig config) {
        Loger.LOGi(TAG, config.getProtocolCode()+" onDeleteNetworkHelper:"+config.getTargetCalssName());
        requestStop(config);
    }

    private void clearNetworkPool(){
        if(mNetworkPool == null)
            return;
        mNetworkPool.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any requests still pooled when the activity is destroyed.
        clearNetworkPool();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
