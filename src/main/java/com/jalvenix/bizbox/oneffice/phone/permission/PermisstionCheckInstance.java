package com.jalvenix.bizbox.oneffice.phone.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvenix.bizbox.oneffice.phone.core.eventbus.EventBusProvider;
import com.jalvenix.bizbox.oneffice.phone.main.LoginNewActivity;
import com.jalvenix.bizbox.oneffice.phone.oneffice.OnefficeMainActivity;
import com.jalvenix.bizbox.oneffice.phone.permission.data.PermissionEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Opens the permission check screen with the texts set here and passes its answer to the listener
 * through the event bus. Call the setters before showPermissionsCheck, because their values go
 * into the launch intent only at that moment.
 */
public class PermisstionCheckInstance {

    private Context context;
    private PermissionListener permissionListener;
    private ArrayList<String> permission;
    private String popupTitle;
    /**
     * Public and also set by setCheckInitPermission; it decides which screen showPermissionsCheck
     * opens.
     */
    public boolean isCheckInitPermission;
    // 오버레이 권한 알림 관련 영역
    private int mAlertWindowMessageGravity;
    private String mAlertWindowMessage;
    private String mAlertWindowNotiConfirmButtonText;
    private String mAlertWindowNotiCancelButtonText;
    // 일반 권한 동의 알림 관련 영역
    private int mNormalPermissionNotiMessageGravity;
    private String mNormalPermissionNotiMessage;
    private String mNormalPermissionNotiConfirmButtonText;
    private String mNormalPermissionNotiCancelButtonText;
    // 권한 거부 알림 관련 영역
    private int mDenyMessageGravity;
    private String mDenyMessage;
    private String mDenyConfirmButtonText;
    private String mDenyCancelButtonText;


    public PermisstionCheckInstance(Context context) {
        this.context = context;
    }


    public void showPermissionsCheck() {
        // Without a context nothing is registered or started, and the listener is never called.
        if (context == null) {
            return;
        }

        // The context must be an Activity; any other Context fails this cast.
        Activity activity = (Activity) context;
        boolean isStatusBarColorChange = false;
        // Only these two screens ask the check screen to change the status bar colour; every other
        // caller sends false.
        if (activity instanceof LoginNewActivity || activity instanceof OnefficeMainActivity) {
            isStatusBarColorChange = true;
        }

        // Registers before the screen starts, so this object is already subscribed when the result
        // event arrives. onPermissionResult unregisters after the first result, so each call gives
        // at most one callback.
        EventBusProvider.getInstance().register(this);

        Intent intent;

        if (isCheckInitPermission) {
            intent = new Intent(context, CheckInitPermissionActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses a CheckInitPermissionActivity already in the task.
            // It finishes anything above that activity and hands it this intent instead of
            // stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(context, CheckPermissionActivity.class);
        }
        // Setters that were never called send null strings and a gravity of 0. The permission list
        // is sent as given, null included.
        intent.putExtra("extra_permissions", permission);
        intent.putExtra("extra_package_name", context.getPackageName());
        intent.putExtra("extra_popup_title", popupTitle);
        intent.putExtra("extra_alert_window_noti_message_gravity", mAlertWindowMessageGravity);
        intent.putExtra("extra_alert_window_noti_message", mAlertWindowMessage);
        intent.putExtra("extra_alert_windows_permission_noti_confirm_text", mAlertWindowNotiConfirmButtonText);
        intent.putExtra("extra_alert_windows_permission_noti_cancel_text", mAlertWindowNotiCancelButtonText);
        intent.putExtra("extra_normal_permission_noti_message_gravity", mNormalPermissionNotiMessageGravity);
        intent.putExtra("extra_normal_permission_noti_message", mNormalPermissionNotiMessage);
        intent.putExtra("extra_normal_permission_noti_confirm_text", mNormalPermissionNotiConfirmButtonText);
        intent.putExtra("extra_normal_permission_noti_cancel_text", mNormalPermissionNotiCancelButtonText);
        intent.putExtra("extra_deny_message_gravity", mDenyMessageGravity);
        intent.putExtra("extra_deny_message", mDenyMessage);
        intent.putExtra("extra_deny_confirm_text", mDenyConfirmButtonText);
        intent.putExtra("extra_deny_cancel_text", mDenyCancelButtonText);
        intent.putExtra("extra_statusbar_color_change", isStatusBarColorChange);
        // Added for both target screens, on top of the init-only flags above.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }


    public Context getContext() {
        return context;
    }


    /**
     * 권한 확인 결과 수신
     * @param permissionListener
     */
    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public PermissionListener getPermissionListener() {
        return permissionListener;
    }


    /**
     * 확인 요청 권한 리스트
     * @param permission
     */
    public void setPermission(ArrayList<String> permission) {
        this.permission = permission;
    }
    public ArrayList<String> getPermission() {
        return permission;
    }
    /**
     * True only for a non-null, non-empty list.
     */
    public boolean isPermission() {
        if(permission != null && !permission.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 권한 팝업창 타이틀
     * @param title
     */
    public void setPopupTitle(String title) {
        this.popupTitle = title;
    }


    /**
     * 일반 권한 동의 팝업창 - 메세지 표시 영역 텍스트 Gravity
     * @param messageGravity
     */
    public void setNormalPermissionNotiMessageGravity(int messageGravity) {
        mNormalPermissionNotiMessageGravity = messageGravity;
    }
    /**
     * 일반 권한 동의 팝업창 - 메세지 표시 영역 텍스트
     * @param message
     */
    public void setNormalPermissionNotiMessage(String message) {
        mNormalPermissionNotiMessage = message;
    }
    /**
     * 일반 권한 동의 팝업창 - 메세지 표시 영역 텍스트
     * @return
     */
    public String getNormalPermissionNotiMessage() {
        return mNormalPermissionNotiMessage;
    }
    /**
     * 일반 권한 동의 팝업창 - 확인 버튼 텍스트
     * @param message
     */
    public void setNormalPermissionNotiConfirmButton(String message) {
        mNormalPermissionNotiConfirmButtonText = message;
    }
    /**
     * 일반 권한 동의 팝업창 - 취소 버튼 텍스트
     * @param message
     */
    public void setNormalPermissionNotiCancelButton(String message) {
        mNormalPermissionNotiCancelButtonText = message;
    }


    /**
     * 권한 거부 팝업창 - 메세지 표시 영역 텍스트 Gravity
     * @param mDenyMessageGravity
     */
    public void setDenyMessageGravity(int mDenyMessageGravity) {
        this.mDenyMessageGravity = mDenyMessageGravity;
    }
    /**
     * 권한 거부 알림 팝업창 - 메세지 표시 영역 텍스트
     * @param message
     */
    public void setDenyMessage(String message) {
        mDenyMessage = message;
    }
    /**
     * 권한 거부 알림 팝업창 - 확인 버튼 텍스트
     * @param message
     */
    public void setDenyConfirmButton(String message) {
        mDenyConfirmButtonText = message;
    }
    /**
     * 권한 거부 알림 팝업창 - 취소 버튼 텍스트
     * @param message
     */
    public void setDenyCancelButton(String message) {
        mDenyCancelButtonText = message;
    }


    /**
     * 오버레이 권한 동의 알림 팝업창 - 메세지 표시 영역 텍스트 Gravity
     * @param messageGravity
     */
    public void setAlertWindowMessageGravity(int messageGravity) {
        mAlertWindowMessageGravity = messageGravity;
    }
    /**
     * 오버레이 권한 동의 알림 팝업창 - 메세지 표시 영역 텍스트
     * @param message
     */
    public void setAlertWindowMessage(String message) {
        mAlertWindowMessage = message;
    }
    /**
     * 오버레이 권한 동의 알림 팝업창 - 확인 버튼 텍스트
     * @param message
     */
    public void setAlertWindowNotiConfirmButton(String message) {
        mAlertWindowNotiConfirmButtonText = message;
    }
    /**
     * 오버레이 권한 동의 알림 팝업창 - 취소 버튼 텍스트
     * @param message
     */
    public void setAlertWindowNotiCancelButton(String message) {
        mAlertWindowNotiCancelButtonText = message;
    }


    /**
     * 초기 권한 설정 로직 사용 여부
     * @param checkInitPermission
     */
    public void setCheckInitPermission(boolean checkInitPermission) {
        this.isCheckInitPermission = checkInitPermission;
    }


    /**
     * Receives any PermissionEvent posted while this object is registered. It unregisters even
     * when no listener is set. The listener is read when the event arrives, so one set after
     * showPermissionsCheck still gets the result.
     */
    @Subscribe
    public void onPermissionResult(PermissionEvent permissionEvent) {
        if(permissionEvent.isPermission()) {
            if(permissionListener != null) {
                permissionListener.onPermissionGranted(permissionEvent.getListPermissionNames());
            }
        } else {
            if(permissionListener != null) {
                permissionListener.onPermissionDenied(permissionEvent.getListPermissionNames());
            }
        }

        EventBusProvider.getInstance().unregister(this);
    }
}
