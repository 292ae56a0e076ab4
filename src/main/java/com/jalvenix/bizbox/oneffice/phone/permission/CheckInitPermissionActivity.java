/*
 * Checks a list of permissions handed in through intent extras and reports the outcome by posting
 * a PermissionEvent on the shared event bus, then closes. Startup works out which entries are
 * still missing and finishes at once with a granted event when none are, so the guide layout
 * appears only when something is missing or, with no list, when a stored setting is unset. The
 * confirm button starts the system request. A denial leads to a dialog that can open the app's
 * settings, and returning from there re-checks everything. Overlay access is checked through
 * Settings.canDrawOverlays rather than through grant results.
 */
package com.jalvenix.bizbox.oneffice.phone.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.core.eventbus.EventBusProvider;
import com.jalvenix.bizbox.oneffice.phone.permission.data.PermissionEvent;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.helper.view.ConfirmHandler;

import java.util.ArrayList;
import java.util.List;

public class CheckInitPermissionActivity extends Activity {

    /**
     * Set when the extras carry no permission list; the screen then only decides, from a stored
     * setting, whether to finish at once or show the guide.
     */
    private boolean mIsOnlyNotiMessage;
    private ArrayList<String> mListPermissions;
    /**
     * Package whose settings-details page the deny dialog opens.
     */
    private String mPackageName;
    /**
     * Whether the list contains SYSTEM_ALERT_WINDOW; it is computed once in applyActivityBaseData
     * and used after grant results arrive to check overlay access separately.
     */
    private boolean mIsIncludeAlertWindowPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle parameters;
        // A recreated activity reads what onSaveInstanceState stored instead of the launching
        // intent, so both bundles must use the same keys.
        if (savedInstanceState == null) {
            parameters = getIntent().getExtras();
        } else {
            parameters = savedInstanceState;
        }

        applyActivityBaseData(parameters);

        // Computed before the branches so that an already complete set can close the screen before
        // any layout is set.
        List<String> needPermissions = getNeedPermissions(mListPermissions, true);

        if (mIsOnlyNotiMessage) {
            // With no list, a true stored flag closes the screen at once with a granted event
            // holding an empty list; a false flag falls through to the guide layout.
            if (SettingSharedPreferences.getInstance(this).getPermissionNoti_23below()) {
                permissionGranted(needPermissions);
                return;
            }
        } else {
            // On API 33 and later the notification permission is also requested, with code 40,
            // whose result is ignored. The request is skipped when a rationale should be shown or
            // the permission is already granted.
            if (Build.VERSION.SDK_INT >= 33) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 40);
                    }
                }
            }

            if (needPermissions == null || needPermissions.isEmpty()) {
                permissionGranted(needPermissions);
                return;
            }
        }

        setContentView(R.layout.activity_check_init_permission);

        View btnActConfirm = findViewById(R.id.confirm_btn);
        btnActConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full original list, not just the missing entries. With no list (the
                // notice-only case), requestPermissions reports success at once.
                requestPermissions(mListPermissions);
            }
        });
    }

    /**
     * Whether onStart recolours the system bars; it is read from the extras and saved with the
     * instance state.
     */
    private boolean mStatusBarTheme = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mIsOnlyNotiMessage and mIsIncludeAlertWindowPermission are not saved, because
        // applyActivityBaseData derives both again from this list on recreation.
        outState.putStringArrayList("extra_permissions", mListPermissions);
        outState.putString("extra_package_name", mPackageName);
        outState.putBoolean("extra_statusbar_color_change", mStatusBarTheme);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (this.mStatusBarTheme) {
            // Done in onStart, so the colour is applied again each time the screen becomes
            // visible.
            BizboxNextApplication.setSystembarColor(this);
        }
    }

    /**
     * Both outcome helpers post a PermissionEvent carrying the given list and then finish with no
     * transition animation.
     */
    private void permissionGranted(List<String> neededPermissions) {
        EventBusProvider.getInstance().post(new PermissionEvent(true, neededPermissions));
        finish();
        overridePendingTransition(0, 0);
    }

    private void applyActivityBaseData(Bundle input) {
        // A missing bundle leaves every field at its previous value.
        if (input == null) {
            return;
        }

        if (mListPermissions != null) {
            mListPermissions.clear();
        }

        mListPermissions = input.getStringArrayList("extra_permissions");
        mPackageName = input.getString("extra_package_name");

        // A null or empty list switches on notice-only mode; nothing here sets the flag back to
        // false.
        if (mListPermissions == null || mListPermissions.isEmpty()) {
            this.mIsOnlyNotiMessage = true;
        }

        mIsIncludeAlertWindowPermission = isIncludeAlertWindowPermission(mListPermissions);

        mStatusBarTheme = input.getBoolean("extra_statusbar_color_change");
    }

    private void permissionDenied(List<String> deniedPermissions) {
        PermissionEvent permissionEvent = new PermissionEvent(false, deniedPermissions);
        EventBusProvider.getInstance().post(permissionEvent);

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Request code 10 marks the runtime request whose answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestPermissions(List<String> needPermissions) {
        if (needPermissions == null || needPermissions.isEmpty()) {
            // An empty request counts as success and reports the stored list rather than the
            // argument.
            permissionGranted(this.mListPermissions);
            return;
        }

        ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 알림 권한 요청 결과는 별도로 처리하지 않는다.
        if (requestCode == 40) {
            return;
        }

        // An interrupted request returns empty arrays; the guide screen stays so it can be retried.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        ArrayList<String> deniedList = new ArrayList<>();
        // permissions and grantResults are paired by index, and only entries explicitly marked
        // PERMISSION_DENIED are collected.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];

            if (result == PackageManager.PERMISSION_DENIED) {
                deniedList.add(permission);
            }
        }

        if (deniedList.isEmpty()) {
            // When the list asked for SYSTEM_ALERT_WINDOW, overlay access is judged by
            // hasWindowPermission. Without it, a denial naming only that permission is reported
            // even though no runtime entry was denied.
            if (this.mIsIncludeAlertWindowPermission && !hasWindowPermission()) {
                List<String> listDenyPermission = new ArrayList<>();
                listDenyPermission.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                permissionDenied(listDenyPermission);
            } else {
                permissionGranted(mListPermissions);
            }
        } else {
            // Any denial keeps the screen open and asks whether to go to the settings page.
            showPermissionDenyDialog(deniedList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-checked on every result, overlay access included, since anything may have changed
        // while the user was away in settings.
        List<String> deniedPermissions = getNeedPermissions(mListPermissions, true);

        switch (requestCode) {
            // Request code 20 is received and deliberately does nothing.
            case 20: {
                break;
            }
            // Code 30 is the return from the settings screens opened by the deny dialog. The
            // outcome depends only on the fresh check, not on resultCode.
            case 30: {
                if (deniedPermissions == null || deniedPermissions.isEmpty()) {
                    permissionGranted(mListPermissions);
                } else {
                    permissionDenied(deniedPermissions);
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void showPermissionDenyDialog(final ArrayList<String> denyPermissions) {
        ConfirmHandler handler = new ConfirmHandler() {
            @Override
            public void onConfirm() {
                try {
                    // Opens the details page for mPackageName. If that screen can't be found, the
                    // general application list is opened instead; both use code 30 so that
                    // onActivityResult re-checks on return.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + mPackageName));
                    startActivityForResult(intent, 30);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(intent, 30);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling reports only the permissions denied in the last request.
                permissionDenied(denyPermissions);
            }
        };

        String denyGuideMessage = getString(R.string.permission_essential);
        AlertHelper.showAlertTwoButton(this, getString(R.string.permission_check_title), -1, denyGuideMessage, Gravity.CENTER, getString(R.string.btn_setting),
                getString(R.string.btn_cancel), -1, -1, handler, null, false, false);
    }

    private boolean isIncludeAlertWindowPermission(List<String> permission) {
        if (permission == null || permission.isEmpty()) {
            return false;
        }

        // Exact string match against the overlay permission name; a null entry would throw here.
        for (String perm : permission) {
            if (perm.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                return true;
            }
        }

        return false;
    }

    private boolean hasWindowPermission() {
        // Below API 23 overlay access needs no separate approval, so it is treated as present.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return Settings.canDrawOverlays(getApplicationContext());
    }

    /**
     * Returns the entries still lacking, in list order, as an empty list rather than null. The
     * argument only decides the empty case; the loop walks mListPermissions, which every call
     * passes. Example: [CAMERA, SYSTEM_ALERT_WINDOW] on API 30, with camera granted and overlays
     * not allowed, gives [SYSTEM_ALERT_WINDOW]. On API 22 the result is always empty.
     */
    private List<String> getNeedPermissions(List<String> permissions, boolean isIncludeWindowPermission) {
        List<String> needPermissions = new ArrayList<>();

        if (permissions == null || permissions.isEmpty()) {
            return needPermissions;
        }

        for (String permission : mListPermissions) {
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (isIncludeWindowPermission && !hasWindowPermission()) {
                    needPermissions.add(permission);
                }
                continue;
            }

            // Below API 23 other permissions are granted at install, so none are reported missing.
            if (Build.VERSION.SDK_INT < 23) {
                continue;
            }

            int checkResult = ContextCompat.checkSelfPermission(this, permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(permission);
            }
        }

        return needPermissions;
    }

    @Override
    public void onBackPressed() {
        // Going back counts as refusing every permission in the list.
        permissionDenied(mListPermissions);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
