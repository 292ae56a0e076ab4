/*
 * Runs the login screen, which hands sign-in to one of two external companion apps and finishes
 * login when that app relaunches this activity with token extras. initView decides which companion
 * app is present, records that as BizboxNextApplication.LOGIN_APP_TYPE and wires the buttons.
 * checkPermission then routes, once permissions are granted, to initPeoplePowerLogin or
 * initBizboxAlphaLogin, which read the static mReceiveBundle and start ProgressActivityHelper when
 * a token is present. The helper reports back through onLoginSuccess or onLoginError. On success
 * the code stores settings, requests the content list, downloads updates with two progress bars,
 * and only then opens the main screen.
 */
package com.jalvenix.bizbox.oneffice.phone.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.CodeCollection;
import com.jalvenix.bizbox.oneffice.phone.config.CommonMsg;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.main.data.CompanyData;
import com.jalvenix.bizbox.oneffice.phone.main.helper.LoginDataHelper;
import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermission;
import com.jalvenix.bizbox.oneffice.phone.permission.PermissionListener;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.view.RoundCornerProgressBar.TextRoundCornerProgressBar;
import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.constant.CommonConstant;
import com.ixriren.bizbox.next.common.constant.HybridConstant;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.helper.DataRequestHelper;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.helper.activity.ProgressActivityHelper;
import com.ixriren.bizbox.next.common.helper.activity.ProgressActivityHelperConfig;
import com.ixriren.bizbox.next.common.helper.view.AlertHandler;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.helper.view.ConfirmHandler;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.ContentUpdateListener;
import com.ixriren.bizbox.next.common.service.ContentUpdateService;
import com.ixriren.bizbox.next.common.service.ContentsListService;
import com.ixriren.bizbox.next.common.utils.FileUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LoginNewActivity extends Activity implements ProgressActivityHelper.OnLoginProgressListener {
    private static final String TAG = LoginNewActivity.class.getSimpleName();
    /**
     * Extras of the latest launch or new intent. The field is static, so it is shared by every
     * instance; the init*Login methods read it, and it is reset to null after navigation to the
     * main screen.
     */
    public static Bundle mReceiveBundle = null;

    /**
     * Latest request task; requestContentsList and then processContentUpdate replace it inside
     * synchronized(this).
     */
    private AsyncTask<?, ?, ?> asyncTask = null;

    private NextSContext sessionData;
    private String packageName;
    /**
     * Both content methods return immediately when this is null, so the content download and the
     * move to the main screen depend on it staying set.
     */
    private HybridConstant.HybridContentsType hybridContentsType = HybridConstant.HybridContentsType.ONEFFICE;
    private LinearLayout ll_Btn;
    private LinearLayout ll_pb;
    private TextRoundCornerProgressBar pb_file;
    private TextRoundCornerProgressBar pb_total;
    private ProgressActivityHelper progressHelper;
    private Handler mHandler = new Handler();

    /**
     * Redirect value taken from the external extras; onFinish forwards it as
     * "extra_set_redirect_page" only when it is non-empty.
     */
    private String mRedirectData = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through setLangCode before the activity uses it, so resources are
        // looked up with the app's chosen language.
        super.attachBaseContext(BizboxNextApplication.setLangCode(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (BizboxNextApplication.isAlphaPackageInstalledChk(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The extras are stored before the task-root test, so the static bundle is overwritten
        // even when this instance closes at once.
        mReceiveBundle = getIntent().getExtras();
        // An instance that is not the root of its task finishes immediately and skips the view
        // setup and permission flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        CommonConstant.clear(this);
        // initView must run before checkPermission: the grant callback branches on LOGIN_APP_TYPE
        // and uses ll_Btn, and initView assigns both.
        initView();
        checkPermission();

        // Posted to the main-thread handler, so the cache directory is emptied after onCreate
        // returns instead of during it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteFileInDirectory(BizboxNextApplication.getExternalCacheDir(getApplicationContext(), 14));
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Loger.LOGi(TAG, "onStart");
        BizboxNextApplication.setSystembarColor(LoginNewActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored extras and reruns view setup and the permission check, so token
        // extras delivered to a running instance start a new login attempt.
        mReceiveBundle = intent.getExtras();
        Loger.LOGi(TAG, "onNewIntent");
        initView();
        checkPermission();
    }

    /**
     * Chooses packageName from the install check, binds the views, sets both progress bars to a
     * 0–100 range, and then takes one of three branches. It checks PEOPLE_POWER before
     * BIZBOX_ALPHA, so that type wins when both apps are installed. When neither is installed,
     * LOGIN_APP_TYPE keeps whatever value it already had.
     */
    private void initView() {
        if (BizboxNextApplication.isAlphaPackageInstalledChk(this)) {
            packageName = "com.ixriren.bizbox.next.phone";
        } else {
            packageName = "com.ixriren.bizbox.next.tab";
        }
        final TextView tv_peoplePower = findViewById(R.id.login_people_power);
        final TextView tv_bizboxAlpha = findViewById(R.id.login_bizboxAlpha);
        final TextView tv_installBizboxAlpha = findViewById(R.id.install_bizboxAlpha);
        ll_Btn = findViewById(R.id.ll_btn);
        ll_pb = findViewById(R.id.ll_pb);
        pb_file = findViewById(R.id.pb_file);
        pb_file.setMax(100);
        pb_total = findViewById(R.id.pb_total);
        pb_total.setMax(100);

        if (BizboxNextApplication.isPackageInstalled("com.ixriren.bizbox.next.phone.peplepower", this)) {
            BizboxNextApplication.LOGIN_APP_TYPE = LoginAppType.PEOPLE_POWER;
            tv_bizboxAlpha.setVisibility(View.GONE);
            tv_peoplePower.setVisibility(View.VISIBLE);
            tv_installBizboxAlpha.setVisibility(View.GONE);
            tv_peoplePower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        // Targets the companion app's login activity explicitly. The two extras
                        // name this package and class so that app can start this activity again
                        // with the token.
                        intent.setComponent(new ComponentName("com.ixriren.bizbox.next.phone.peplepower", "com.ixriren.bizbox.next.phone.main.LoginActivity"));
                        // Opens the companion screen in its own new task and keeps it out of the
                        // recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("extra_external_request_package", getPackageName());
                        intent.putExtra("extra_external_request_activity", LoginNewActivity.class.getCanonicalName());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only a missing target activity shows the install toast; any other
                        // exception is just printed.
                        if (e instanceof ActivityNotFoundException) {
                            Toast.makeText(LoginNewActivity.this, R.string.install_warnning, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else if (BizboxNextApplication.isAlphaPackageInstalled(this)) {
            BizboxNextApplication.LOGIN_APP_TYPE = LoginAppType.BIZBOX_ALPHA;
            tv_bizboxAlpha.setVisibility(View.VISIBLE);
            tv_peoplePower.setVisibility(View.GONE);
            tv_installBizboxAlpha.setVisibility(View.GONE);
            tv_bizboxAlpha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        // Builds the component from packageName, for example
                        // "com.ixriren.bizbox.next.tab" plus ".main.LoginActivity" when the alpha
                        // check in initView was false.
                        intent.setComponent(new ComponentName(packageName,
                                packageName + ".main.LoginActivity"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("extra_external_request_package", getPackageName());
                        intent.putExtra("extra_external_request_activity", LoginNewActivity.class.getCanonicalName());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (e instanceof ActivityNotFoundException) {
                            Toast.makeText(LoginNewActivity.this, R.string.install_warnning, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else {
            // Neither companion app is installed: both labels lead to an install prompt instead of
            // a login hand-off.
            tv_bizboxAlpha.setVisibility(View.VISIBLE);
            tv_peoplePower.setVisibility(View.GONE);
            tv_installBizboxAlpha.setVisibility(View.VISIBLE);
            tv_bizboxAlpha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = getString(R.string.schedule_login_bizboxAlpha_install_dialog);
                    AlertHelper.showAlertTwoButton(LoginNewActivity.this, null, msg, new ConfirmHandler() {
                        @Override
                        public void onConfirm() {
                            try {
                                // Tries the store app's market: scheme first. If no activity
                                // handles it, the same id opens as a web URL. This branch uses a
                                // fixed package id, not packageName.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixriren.bizbox.next.phone")));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.ixriren.bizbox.next.phone")));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });

            // Adds the underline flag to the existing paint flags so the install label looks like
            // a link.
            tv_installBizboxAlpha.setPaintFlags(tv_installBizboxAlpha.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_installBizboxAlpha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = getString(R.string.schedule_login_bizboxAlpha_install_dialog);
                    AlertHelper.showAlertTwoButton(LoginNewActivity.this, null, msg, new ConfirmHandler() {
                        @Override
                        public void onConfirm() {
                            // Stops with a toast when packageName is empty, because the store URL
                            // would otherwise carry no id.
                            if (StringUtils.isNullOrEmpty(packageName)) {
                                Toast.makeText(LoginNewActivity.this, "packageName is null~!!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                // Here the store id comes from packageName, so it is the phone or
                                // tab package chosen in initView.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Configures ProgressActivityHelper with the progress and cancel message ids, MainActivity as
     * the home screen, and the stored language. The app type is "51" when the alpha check passes;
     * otherwise it is "51" only for a PEOPLE_POWER login type and "52" for any other. The outcome
     * arrives through onLoginSuccess or onLoginError. The callers put the "loginInfo" extra on the
     * intent before calling this.
     */
    private void requestLogin() {
        ProgressActivityHelperConfig progressHelConfig = new ProgressActivityHelperConfig();
        progressHelConfig.setContentFileProgressStringId(R.string.progress_content_file);
        progressHelConfig.setCheckVersionStringId(R.string.progress_check_version);
        progressHelConfig.setUpdatePushRegIdStringId(R.string.progress_update_push_regid);
        progressHelConfig.setLoginProgressStringId(R.string.progress_login);
        progressHelConfig.setCancelLoginStringId(R.string.progress_cancel_login);
        progressHelConfig.setHomeActivityClass(MainActivity.class);
        progressHelConfig.setLangCode(BizboxNextApplication.getPreferencesLangCode(LoginNewActivity.this));

        progressHelper = new ProgressActivityHelper(this, progressHelConfig, this);
        boolean isBizboxAlpha = BizboxNextApplication.isAlphaPackageInstalledChk(this);
        if (isBizboxAlpha) {
            progressHelper.setAppType("51");
        } else {
            LoginAppType loginAppType = progressHelper.getLoginInfo().getLoginAppType();
            progressHelper.setAppType(loginAppType == LoginAppType.PEOPLE_POWER ? "51" : "52");
        }
        progressHelper.start();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; a login already started by requestLogin is then
        // cancelled through the helper.
        super.onBackPressed();

        if (progressHelper != null) {
            progressHelper.onCancel(null);
        }
    }

    @Override
    public void onProtocalCheckSuccess(Bundle loginBundle) {

    }

    @Override
    public void onLoginSuccess(boolean isLoginChanged) {
        sessionData = ((BizboxNextApplication) getApplicationContext()).getNextSContext();

        CompanyData defalutCompanyData = null;
        if (StringUtils.isNotNullString(sessionData.getCompSeq())) {
            List<CompanyData> companyList = LoginDataHelper.getCompanyList(sessionData);
            // A null company list is treated as empty, so the loop simply finds no match.
            for (CompanyData companyData : companyList != null ? companyList : Collections.<CompanyData>emptyList()) {
                if (sessionData.getCompSeq().equals(companyData.getCompSeq()) && sessionData.getDeptSeq().equals(companyData.getDeptSeq())) {
                    defalutCompanyData = companyData;
                    break;
                }
            }
        }

        // Also reached when the session comp sequence is empty. The error log is written whenever
        // no exact match was found, even if the first company is then used.
        if (defalutCompanyData == null) {
            List<CompanyData> companyList = LoginDataHelper.getCompanyList(sessionData);
            if (companyList != null && companyList.size() > 0) {
                defalutCompanyData = companyList.get(0);
            }
            Loger.LOGe(TAG, "onLoginSuccess() default_CompanyData is NULL");
        }
        Loger.LOGe(TAG, "onLoginSuccess() loginChanged = " + isLoginChanged);
        // Settings are cleared before the language and default company are written, so a changed
        // login keeps none of the previous user's preferences, but the new values still survive.
        if (isLoginChanged) {
            SettingSharedPreferences.getInstance(this).clear();
        }
        SettingSharedPreferences.getInstance(this).setLangCode(sessionData.getNativeLangCode());
        SettingSharedPreferences.getInstance(this).setDefaultCompany(defalutCompanyData);
        Loger.LOGi(TAG,"onLoginSuccess() CompSeq:"+(defalutCompanyData != null ? defalutCompanyData.getCompSeq() : null));

        // 컨텐츠 목록을 요청한다.
        requestContentsList(sessionData);
    }

    @Override
    public void onLoginError(ProgressActivityHelper.ResponseError error) {
        if (error == null) {
            return;
        }

        String message = null;
        if (StringUtils.isNotNullString(error.code)) {
            message = CommonMsg.getMsgForErrorCode(getApplicationContext(), error.code);
            if (!StringUtils.isNotNullString(message)) {
                message = error.msg;
            }
        }
        AlertHelper.showError(this, error.type == 5 ?
                getString(R.string.error_wrong_server_connect) : message, new AlertHandler() {

            @Override
            public void onConfirm() {
                ll_Btn.setVisibility(View.VISIBLE);
                ll_pb.setVisibility(View.GONE);
            }
        });

        LoginInfo.setLoginInfo(this);
    }

    /**
     * Configures CheckPermission differently by API level. Below M it shows a one-time notice with
     * no permission list; the grant callback stores a flag, and once the flag is set check() is
     * not called again, so neither init*Login method runs from here. On M and above it asks for
     * the essential permissions with a deny dialog that offers settings. Grant routes to the login
     * set-up for the current LOGIN_APP_TYPE; denial on M and above closes the screen.
     */
    private void checkPermission() {
        CheckPermission checkPermission = new CheckPermission(this);
        String title = getString(R.string.permission_check_title);
        checkPermission.setPopupTitle(title);
        checkPermission.setNormalPermissionNotiMessageGravity(Gravity.LEFT);
        checkPermission.setDenyMessageGravity(Gravity.CENTER);
        checkPermission.isCheckInitPermission(true);
        checkPermission.setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> permissions) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SettingSharedPreferences.getInstance(LoginNewActivity.this).setPermissionNoti_23below(true);
                }
                if (BizboxNextApplication.LOGIN_APP_TYPE == LoginAppType.PEOPLE_POWER) {
                    initPeoplePowerLogin();
                } else if (BizboxNextApplication.LOGIN_APP_TYPE == LoginAppType.BIZBOX_ALPHA) {
                    initBizboxAlphaLogin();
                }
            }

            @Override
            public void onPermissionDenied(List<String> permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    finish();
                }
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!SettingSharedPreferences.getInstance(LoginNewActivity.this).getPermissionNoti_23below()) {
                checkPermission.setPermissions(null);
                checkPermission.setNormalPermissionNotiMessage(getString(R.string.permission_first_check_23below));
                checkPermission.check();
            }
        } else {
            checkPermission.setPermissions(CheckPermission.getEssentialPermission());
            checkPermission.setNormalPermissionNotiMessage(getString(R.string.permission_first_check));
            checkPermission.setNormalPermissionNotiConfirmButton(getString(R.string.btn_confirm));
            checkPermission.setNormalPermissionNotiCancelButton(getString(R.string.btn_cancel));
            checkPermission.setDenyMessage(getString(R.string.permission_essential));
            checkPermission.setDenyConfirmButton(getString(R.string.btn_setting));
            checkPermission.setDenyCancelButton(getString(R.string.btn_cancel));
            checkPermission.check();
        }
    }

    /**
     * 컨텐츠 목록을 요청한다.
     */
    private void requestContentsList(NextSContext data) {
        if (hybridContentsType == null) {
            return;
        }

        DataHandler handler = new DataHandler() {

            @Override
            public void handle(GatewayResponse response) {
                processContentUpdate(response.getResult());
            }

            @Override
            public void error(GatewayResponse response) {
                String serverMessage = response.getResultMessage();
                Exception ex = response.getException();
                String errorMessage = ex != null ? AlertHelper.getMessage(LoginNewActivity.this, ex) : serverMessage;
                AlertHelper.showError(LoginNewActivity.this, errorMessage,
                        new AlertHandler() {

                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        });
            }
        };

        // An exception while building or sending the request also shows an error and finishes, so
        // the screen never stays on an incomplete login.
        try {
            ContentsListService service = new ContentsListService(this, data);
            service.setModuleType(hybridContentsType);
            synchronized (this) {
                asyncTask = DataRequestHelper.request(this, handler, service);
            }
        } catch (Exception e) {
            NextSLoger.LOGd(TAG, "requestContentsList not found protocolUrl");
            AlertHelper.showError(this, e,
                    new AlertHandler() {

                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
        }
    }

    /**
     * The listener drives the progress UI and the exit. onStart shows the bars; per-file callbacks
     * update pb_file; onFileFinish advances pb_total. onFinish opens the main screen, and onError
     * closes this one. The update task returned by process replaces asyncTask.
     */
    protected void processContentUpdate(Map<String, Object> resultMap) {
        if (hybridContentsType == null) {
            return;
        }

        ContentUpdateListener listener = new ContentUpdateListener() {

            @Override
            public void onStart(int totalCount) {
                Log.e(TAG, "ContentUpdateService onStart : " + totalCount);
                ll_pb.setVisibility(View.VISIBLE);
                pb_total.setProgress(0);
                pb_total.setProgressText("전체 " + 0 + "/" + totalCount);
            }

            @Override
            public void onFinish(int totalCount) {
                Log.e(TAG, "ContentUpdateService onFinish : " + totalCount);

                // Raises the application's cache-clear flag only when at least one content item
                // was counted.
                if (totalCount > 0) {
                    NextSApplication nextSApplication = (NextSApplication)getApplication();
                    nextSApplication.setCacheClear(true);
                }
                Bundle temp = new Bundle();
                // Opens the fixed mobile page in the main screen, with extra_set_root_page false.
                temp.putString("extra_url_link", "/oneffice/main/oneffice_mobile.html");
                temp.putBoolean("extra_set_root_page", false);

                if(StringUtils.isNotNullString(mRedirectData)) {
                    temp.putString("extra_set_redirect_page", mRedirectData);
                }
                IntentActionConfig.goMain(LoginNewActivity.this, temp);
                // Passing 0 and 0 turns off the transition animation for the switch to the main
                // screen.
                overridePendingTransition(0, 0);
                finish();
                // Clearing the static bundle keeps a later instance from reusing this launch's
                // token and redirect extras.
                mReceiveBundle = null;
            }


            @Override
            public void onFileStart(int totalCount, int currentCount, long fileSize, String filename) {
                Log.i(TAG, "ContentUpdateService onFileStart fileCount : " + totalCount + ", number : " + currentCount + ", fileLength : " + fileSize + ", fileName : " + filename);
                pb_file.setProgress(0);
                pb_file.setMax(100);
                pb_file.setProgressText("0%");
            }

            @Override
            public void onProgress(int totalCount, int currentCount, long fileSize, String filename, long progressSize) {
                // Percentage of the current file in whole numbers, for example 512 bytes of 2048
                // gives 51200 / 2048 = 25.
                long progress = (progressSize * 100) / fileSize;
                float file_progress = pb_file.getProgress();
                // The bar only moves forward, so a callback with a lower value than the one shown
                // leaves it unchanged.
                if (file_progress < progress) {
                    pb_file.setProgress(progress);
                    pb_file.setProgressText(progress + "%");
                }
            }

            @Override
            public void onFileFinish(int totalCount, int currentCount, long fileSize, String filename) {
                // Overall percent by integer division, for example 3 of 8 files gives 300 / 8 =
                // 37; the label shows the raw count, 3/8.
                int total_progress = (currentCount * 100) / totalCount;
                Log.d(TAG, "ContentUpdateService onFileFinish progress percent : " + total_progress);
                pb_total.setProgress(total_progress);
                pb_total.setProgressText("전체" + " " + currentCount + "/" + totalCount);
            }

            @Override
            public void onError(Exception e) {
                // Any download error ends the flow: the restart message is shown and the screen
                // closes on confirm.
                Log.i(TAG, "ContentUpdateService onError : " + e.toString());
                String errorMsg = getString(R.string.error_contents_download_fail_restart_msg);
                AlertHelper.showError(LoginNewActivity.this, errorMsg, new AlertHandler() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "ContentUpdateService onCancel()");
            }
        };

        ContentUpdateService contentUpdateService = new ContentUpdateService(this, sessionData, listener);
        synchronized (this) {
            asyncTask = contentUpdateService.process(resultMap, false, hybridContentsType);
        }
    }

    /**
     * Starts from a LoginInfo for the BIZBOX_ALPHA default server. The external extras are applied
     * only when the token key exists, and each value only when it is non-null. Auto-login needs
     * four things: the app is installed, the essential permissions are held, a token exists, and
     * "extra_logout" is not true (a missing key counts as false). Then the bundle goes on the
     * intent, the buttons are hidden and requestLogin runs. Otherwise the buttons stay visible for
     * a manual hand-off.
     */
    private void initBizboxAlphaLogin() {
        LoginInfo loginInfo = new LoginInfo(this, CodeCollection.getDefaultServerUrl(LoginAppType.BIZBOX_ALPHA), LoginAppType.BIZBOX_ALPHA);

        if (mReceiveBundle != null && mReceiveBundle.containsKey("extra_data_external_token")) {
            String externalToken = mReceiveBundle.getString("extra_data_external_token");
            String externalMobileId = mReceiveBundle.getString("extra_data_external_mobileid");
            String externalLoignId = mReceiveBundle.getString("extra_data_external_id");

            // Stored even when null, so a token launch without a redirect clears any earlier
            // redirect value.
            mRedirectData = mReceiveBundle.getString("extra_data_external_redirect_data");

            if (externalLoignId != null) {
                loginInfo.setLoginId(externalLoignId);
            }
            if (externalMobileId != null) {
                loginInfo.setMobileId(externalMobileId);
            }
            if (externalToken != null) {
                loginInfo.setLoginToken(externalToken);
            }

        }
        boolean isLogout = false;
        if (mReceiveBundle != null) {
            isLogout = mReceiveBundle.getBoolean("extra_logout");
        }
        boolean isBizboxAlphaInstalled = BizboxNextApplication.isAlphaPackageInstalled(this);
        boolean isPermission = CheckPermission.isEssentialPermission(this);

        if (isBizboxAlphaInstalled && isPermission && loginInfo.isToken() && !isLogout) {
            Intent intent = getIntent();
            intent.putExtra("loginInfo", loginInfo.createBundle());
            ll_Btn.setVisibility(View.GONE);
            requestLogin();
        } else {
            ll_Btn.setVisibility(View.VISIBLE);
            LoginInfo.setLoginInfo(this);
        }
    }

    /**
     * Same flow as initBizboxAlphaLogin, but with the PEOPLE_POWER server and that app's package
     * as the install check. The external extras, the logout flag and the same four auto-login
     * conditions decide between requestLogin and showing the buttons.
     */
    private void initPeoplePowerLogin() {
        LoginInfo loginInfo = new LoginInfo(this,CodeCollection.getDefaultServerUrl(LoginAppType.PEOPLE_POWER) ,LoginAppType.PEOPLE_POWER);
        if (mReceiveBundle != null && mReceiveBundle.containsKey("extra_data_external_token")) {
            String externalToken = mReceiveBundle.getString("extra_data_external_token");
            String externalMobileId = mReceiveBundle.getString("extra_data_external_mobileid");
            String externalLoignId = mReceiveBundle.getString("extra_data_external_id");

            mRedirectData = mReceiveBundle.getString("extra_data_external_redirect_data");

            if (externalLoignId != null) {
                loginInfo.setLoginId(externalLoignId);
            }
            if (externalMobileId != null) {
                loginInfo.setMobileId(externalMobileId);
            }
            if (externalToken != null) {
                loginInfo.setLoginToken(externalToken);
            }

        }
        boolean isLogout = false;
        if (mReceiveBundle != null) {
            isLogout = mReceiveBundle.getBoolean("extra_logout");
        }
        boolean isPeoplePowerInstalled = BizboxNextApplication.isPackageInstalled("com.ixriren.bizbox.next.phone.peplepower", this);
        boolean isPermission = CheckPermission.isEssentialPermission(this);

        if (isPeoplePowerInstalled && isPermission && loginInfo.isToken() && !isLogout) {
            Intent intent = getIntent();
            intent.putExtra("loginInfo", loginInfo.createBundle());
            ll_Btn.setVisibility(View.GONE);
            requestLogin();
        } else {
            ll_Btn.setVisibility(View.VISIBLE);
            LoginInfo.setLoginInfo(this);
        }
    }
}
