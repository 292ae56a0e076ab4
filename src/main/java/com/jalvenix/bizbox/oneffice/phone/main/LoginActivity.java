/*
 * Login entry screen that hands the login step to another installed package. On creation it resets
 * shared constants, wires the login button, starts the permission flow and reads whether this is a
 * retry after a failed login. Tapping the button opens either the other package's LoginActivity or
 * its ProgressActivity, passing this app's package and activity names along. When a new intent
 * arrives carrying an external token, all of its extras are forwarded to this app's
 * ProgressActivity and the screen finishes.
 */
package com.jalvenix.bizbox.oneffice.phone.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermission;
import com.jalvenix.bizbox.oneffice.phone.permission.PermissionListener;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.ixriren.bizbox.next.common.constant.CommonConstant;

import java.util.List;

@Deprecated
public class LoginActivity extends Activity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * 로그인 정보확인 재시도 여부
     */
    public static final String EXTRA_LOGINFAIL_RETRY = "extra_loginfail_retry";

    /**
     * Read from the launching intent in onCreate. It decides which activity of the other package
     * the button opens.
     */
    private boolean mSyncFail_Retry = false;
    /**
     * Set in onCreate to the other app's package name. It serves both as the component's package
     * and as the prefix of that package's activity class names.
     */
    private String packageName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // This check only controls the portrait lock. Button visibility in onStart uses a
        // different method, isAlphaPackageInstalled.
        if (BizboxNextApplication.isAlphaPackageInstalledChk(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        CommonConstant.clear(this);

        initView();

        // The retry flag is read after this call. It only matters when the button is tapped, so
        // the order does not affect it.
        checkPermission();

        mSyncFail_Retry = getIntent().getBooleanExtra(EXTRA_LOGINFAIL_RETRY, false);

        // This is assigned after initView, which works because the click listener reads
        // packageName only when the button is tapped.
        packageName = "com.ixriren.bizbox.next.phone";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Loger.LOGi(TAG, "onNewIntent");
        // A returned token is checked only here, never in onCreate.
        alphaLoginInfoCheck(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through setLangCode before it is attached, so resources resolve
        // against the context that method returns.
        super.attachBaseContext(BizboxNextApplication.setLangCode(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        BizboxNextApplication.setSystembarColor(this);

        // The button row is rechecked on every onStart rather than once in onCreate, so it follows
        // the current result of isAlphaPackageInstalled.
        LinearLayout ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        if(BizboxNextApplication.isAlphaPackageInstalled(this)) {
            ll_btn.setVisibility(View.VISIBLE);
        }else{
            ll_btn.setVisibility(View.GONE);
        }
    }

    private void initView() {
        TextView alphaPlus = (TextView) findViewById(R.id.login_bizboxAlpha);
        alphaPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();

                    String activityName = "";
                    if (mSyncFail_Retry) {
                        // After a failed login the other package's LoginActivity is opened,
                        // otherwise its ProgressActivity, e.g.
                        // com.ixriren.bizbox.next.phone.main.ProgressActivity.
                        activityName = packageName+ ".main.LoginActivity";
                    }else {
                        activityName = packageName+ ".main.ProgressActivity";
                    }

                    Loger.LOGe(TAG, "initView() alphaPageActivity:" + activityName);
                    // The explicit component targets the other package directly. If that package
                    // or activity is absent, startActivity throws ActivityNotFoundException, which
                    // is caught below.
                    intent.setComponent(new ComponentName(packageName,
                            activityName));
                    // Tells the launched app who called it, e.g. this package name and
                    // com.jalvenix.bizbox.oneffice.phone.main.LoginActivity as the canonical class
                    // name.
                    intent.putExtra("extra_external_request_package", LoginActivity.this.getPackageName());
                    intent.putExtra("extra_external_request_activity", LoginActivity.class.getCanonicalName());

                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // A missing target only prints the stack trace, and the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    private void alphaLoginInfoCheck(Intent intent) {
        // 인텐트가 존재하는 경우
        if ((intent != null) && (intent.hasExtra("extra_data_external_token"))) {
            // Every extra, including the token, is copied to this app's ProgressActivity. finish()
            // then removes this screen, so Back does not return to it. Without the token extra,
            // nothing happens.
            Intent progressIntent = new Intent(LoginActivity.this, com.jalvenix.bizbox.oneffice.phone.main.ProgressActivity.class);
            progressIntent.putExtras(intent);
            startActivity(progressIntent);
            finish();
        }

    }


    private void checkPermission(){
        CheckPermission checkPermission = new CheckPermission(this);
        checkPermission.setPopupTitle(getString(R.string.permission_check_title));     // popup 제목
        checkPermission.setNormalPermissionNotiMessageGravity(Gravity.LEFT);
        checkPermission.setDenyMessageGravity(Gravity.CENTER);
        checkPermission.setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> aGrantedPermissionList) {
                // 모든 권한 승인됨
                // 승인 되었지만, 23 버전 아래에서 확인 했을 경우 SharedPreferences 에 체크값 저장
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SettingSharedPreferences.getInstance(LoginActivity.this).setPermissionNoti_23below(true);
                }
            }

            @Override
            public void onPermissionDenied(List<String> aDeniedPermissionList) {
                // 모든 권한 승인 되지 않음
                // 23 버전부터, 권한 승인 되지 않았을 경우 LoginActivity 종료
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LoginActivity.this.finish();
                }
            }

        });
        // Below API 23 there are no runtime permissions, so only a notice with no permission list
        // is shown. It is shown until the granted callback stores the flag in preferences.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 23 버전 아래의 경우
            boolean is23below = SettingSharedPreferences.getInstance(this).getPermissionNoti_23below();
            if (!is23below) {
                // 23 버전 아래에서 아직 권한 안내를 확인하지 않은 경우
                checkPermission.setPermissions(null);
                checkPermission.setNormalPermissionNotiMessage(getString(R.string.permission_first_check_23below));
                checkPermission.check();
            }
        } else {
            // 23 버전 이상의 경우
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


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Adds nothing beyond the superclass handling of configuration changes.
        super.onConfigurationChanged(newConfig);
    }

}
