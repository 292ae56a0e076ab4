/*
 * Runs as a brief screen that checks a caller-supplied list of runtime permissions, with all
 * settings arriving as intent extras in onCreate. Control flows from the optional notice dialog to
 * the system request. On any denial it goes to an optional deny dialog that can open the app's
 * settings page, then back through onActivityResult for a fresh check. Every outcome goes through
 * permissionResult, which posts the event and closes the screen.
 */
package com.jalvenix.bizbox.oneffice.phone.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.core.eventbus.EventBusProvider;
import com.jalvenix.bizbox.oneffice.phone.permission.data.PermissionEvent;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.helper.view.ConfirmHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission check for a single feature (call, camera, contacts...). It shows the caller's
 * notice, requests what is missing, offers the settings screen on a denial with the caller's deny
 * texts, and reports the outcome as a PermissionEvent on the event bus before finishing.
 */
public class CheckPermissionActivity extends Activity {

    /**
     * Null or empty means there is no permission to ask for, only a notice to show.
     */
    private ArrayList<String> mListPermissions;
    private String mPackageName;
    private String mPopupTitle;
    private String mNotiMessage;
    private int mNotiMessageGravity;
    private String mNotiConfirmText;
    private String mNotiCancelText;
    private String mDenyMessage;
    private int mDenyMessageGravity;
    private String mDenyConfirmText;
    private String mDenyCancelText;
    private boolean mStatusBarTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras every field keeps its default: null strings, gravity 0 and no status-bar
        // change.
        Bundle input = getIntent().getExtras();
        if (input != null) {
            mListPermissions = input.getStringArrayList("extra_permissions");
            mPackageName = input.getString("extra_package_name");
            mPopupTitle = input.getString("extra_popup_title");
            mNotiMessage = input.getString("extra_normal_permission_noti_message");
            mNotiMessageGravity = input.getInt("extra_normal_permission_noti_message_gravity");
            mNotiConfirmText = input.getString("extra_normal_permission_noti_confirm_text");
            mNotiCancelText = input.getString("extra_normal_permission_noti_cancel_text");
            mDenyMessage = input.getString("extra_deny_message");
            mDenyMessageGravity = input.getInt("extra_deny_message_gravity");
            mDenyConfirmText = input.getString("extra_deny_confirm_text");
            mDenyCancelText = input.getString("extra_deny_cancel_text");
            mStatusBarTheme = input.getBoolean("extra_statusbar_color_change");
        }

        final List<String> needPermissions = getNeedPermissions();
        boolean isOnlyNotiMessage = mListPermissions == null || mListPermissions.isEmpty();
        // When every requested permission is already held, success is reported at once without
        // showing the notice.
        if (!isOnlyNotiMessage && needPermissions.isEmpty()) {
            permissionResult(true, mListPermissions);
            return;
        }
        // With no notice text the system request goes out straight away, and when nothing is
        // missing it reports granted.
        if (mNotiMessage == null || mNotiMessage.length() == 0) {
            requestNeedPermissions(needPermissions);
            return;
        }

        // 안내 팝업: confirm requests what is missing (a notice alone counts as granted), cancel denies.
        AlertHelper.showAlertTwoButton(this, mPopupTitle, -1, mNotiMessage, mNotiMessageGravity, mNotiConfirmText,
                mNotiCancelText, -1, -1, new ConfirmHandler() {
                    @Override
                    public void onConfirm() {
                        requestNeedPermissions(needPermissions);
                    }

                    @Override
                    public void onCancel() {
                        permissionResult(false, needPermissions);
                    }
                }, null, false, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, so the colour is set again after returning from the settings
        // screen.
        if (mStatusBarTheme) {
            BizboxNextApplication.setSystembarColor(this);
        }
    }

    private void requestNeedPermissions(List<String> needPermissions) {
        if (needPermissions.isEmpty()) {
            permissionResult(true, mListPermissions);
            return;
        }
        // Only the missing permissions are asked for; the outcome arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[0]), 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted before the user answered. The current
        // state is checked again, and everything still missing is reported as denied.
        if (grantResults.length == 0) {
            permissionResult(false, getNeedPermissions());
            return;
        }
        ArrayList<String> deniedList = new ArrayList<>();
        // Collects the permissions the user refused in this request; one denial is enough to go to
        // the deny dialog.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedList.add(permissions[i]);
            }
        }
        if (deniedList.isEmpty()) {
            permissionResult(true, mListPermissions);
        } else {
            showPermissionDenyDialog(deniedList);
        }
    }

    private void showPermissionDenyDialog(final ArrayList<String> denyPermissions) {
        // With no deny text there is nothing to offer, so the denial is reported right away with
        // only the refused permissions.
        if (mDenyMessage == null || mDenyMessage.length() == 0) {
            permissionResult(false, denyPermissions);
            return;
        }
        AlertHelper.showAlertTwoButton(this, mPopupTitle, -1, mDenyMessage, mDenyMessageGravity, mDenyConfirmText,
                mDenyCancelText, -1, -1, new ConfirmHandler() {
                    @Override
                    public void onConfirm() {
                        try {
                            // Opens this package's own details page, and request code 30 brings
                            // the user back through onActivityResult. Devices without that screen
                            // fall back to the general app list.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + mPackageName));
                            startActivityForResult(intent, 30);
                        } catch (ActivityNotFoundException e) {
                            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 30);
                        }
                    }

                    @Override
                    public void onCancel() {
                        permissionResult(false, denyPermissions);
                    }
                }, null, false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 30) {
            // 설정 화면에서 돌아오면 다시 확인한다.
            List<String> deniedPermissions = getNeedPermissions();
            // The result code is ignored because the user may grant or revoke any permission
            // there. The whole requested list is checked anew, and on denial only what is still
            // missing is reported.
            if (deniedPermissions.isEmpty()) {
                permissionResult(true, mListPermissions);
            } else {
                permissionResult(false, deniedPermissions);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with back counts as a denial of the full requested list, even where some were
        // granted.
        permissionResult(false, mListPermissions);
    }

    /**
     * Returns, in the requested order, each permission not yet granted. An empty list means
     * nothing is missing or nothing was requested.
     */
    private List<String> getNeedPermissions() {
        List<String> needPermissions = new ArrayList<>();
        if (mListPermissions == null) {
            return needPermissions;
        }
        for (String permission : mListPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(permission);
            }
        }
        return needPermissions;
    }

    private void permissionResult(boolean isGranted, List<String> permissions) {
        // The event is posted before the activity finishes, and the zero transition closes it
        // without an animation.
        EventBusProvider.getInstance().post(new PermissionEvent(isGranted, permissions));
        finish();
        overridePendingTransition(0, 0);
    }
}
