/*
 * Builds and starts Android runtime permission requests through a fluent builder that forwards
 * every setting to the PermisstionCheckInstance created in its constructor. The static check
 * helpers (contact, camera, mic, map, call, RTC, call log) each set up a builder with a fixed set
 * of permissions, localized explanation and deny text, and button labels, then call check().
 * check() reads the listener and permission list back from that instance. It then either reports a
 * grant straight to the listener or asks the instance to show its permission check. A static block
 * picks a version-dependent essential permission list, and isSelectedPermission tests whether
 * every given permission is already granted.
 */
package com.jalvenix.bizbox.oneffice.phone.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.jalvenix.bizbox.oneffice.phone.R;

import java.util.ArrayList;
import java.util.Objects;

public class CheckPermission {

    /**
     * Holds all configuration for this builder; every setter below writes into it and check()
     * reads from it, so setters must run before check().
     */
    private PermisstionCheckInstance instance;

    /**
     * Filled once by the static block below at class load and then shared by
     * getEssentialPermission and isEssentialPermission.
     */
    private static String[] essentialPermissions = null;

    static {
        // Branches on SDK_INT. Below Q (API 29) it uses phone state plus write storage, below
        // TIRAMISU (API 33) phone state plus read storage, and otherwise phone state plus the
        // three media permissions. For example, a device on API 31 falls in the middle branch and
        // gets READ_PHONE_STATE and READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            essentialPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            essentialPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        else
            essentialPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
    }

    /**
     * Returns the shared array itself rather than a copy, so writing into the result changes what
     * isEssentialPermission checks afterwards.
     */
    public static String[] getEssentialPermission() {
        return essentialPermissions;
    }

    /**
     * True only when every permission in the version-selected essential list is currently granted.
     */
    public static boolean isEssentialPermission(Context context) {
        return isSelectedPermission(context, essentialPermissions);
    }

    public CheckPermission(Context context) {
        // Each builder gets its own instance bound to the given context; the int setters later
        // resolve resource ids through that context.
        instance = new PermisstionCheckInstance(context);
    }

    /**
     * 최초 초기화 할때에만 다음구문을 아래 넣어주시면 됨. true, false 값으로..
     *
     * isCheckInitPermission(true) / isCheckInitPermission(false)
     */
    public void isCheckInitPermission(boolean isCheckInitPermission) {
        // Only stores the flag on the instance; check() in this class does not read it.
        instance.setCheckInitPermission(isCheckInitPermission);
    }


    /**
     * Returns false without starting anything when context or listener is null. A true result
     * means only that the request was started, not that it was granted; the outcome arrives
     * through the listener. A null or empty strName falls back to a resource string. Here that
     * name is inserted into both the explanation and the deny message.
     */
    public static boolean checkContactPermission(Context context, String strName, PermissionListener mPermissionListener) {
        if (context == null) return false;
        if (mPermissionListener == null) return false;
        if (strName == null || strName.length() == 0) {
            strName = context.getString(R.string.permission_search_mail_contact);
        }

        // Setter order in this chain does not matter because each setter only stores a value, but
        // check() must come last since it acts on what has been stored.
        new CheckPermission(context)
                .setPermissionListener(mPermissionListener)
                .setPermissions(Manifest.permission.READ_CONTACTS)
                .setNormalPermissionNotiMessageGravity(Gravity.LEFT)
                .setNormalPermissionNotiMessage(context.getString(R.string.permission_contact_check, strName))
                .setNormalPermissionNotiConfirmButton(context.getString(R.string.btn_confirm))
                .setNormalPermissionNotiCancelButton(context.getString(R.string.btn_cancel))
                .setDenyMessageGravity(Gravity.CENTER)
                .setDenyMessage(context.getString(R.string.permission_deny_msg, strName))
                .setDenyConfirmButton(context.getString(R.string.btn_setting))
                .setDenyCancelButton(context.getString(R.string.btn_cancel))
                .check();

        return true;
    }

    /**
     * Same null handling and return meaning as checkContactPermission; strName appears only in the
     * deny message, and the explanation text is fixed.
     */
    public static boolean checkCameraPermission(Context context, String strName, PermissionListener mPermissionListener) {
        if (context == null) return false;
        if (mPermissionListener == null) return false;
        if (strName == null || strName.length() == 0) {
            strName = context.getString(R.string.select_camera);
        }

        new CheckPermission(context)
                .setPermissionListener(mPermissionListener)
                .setPermissions(Manifest.permission.CAMERA)
                .setNormalPermissionNotiMessageGravity(Gravity.LEFT)
                .setNormalPermissionNotiMessage(context.getString(R.string.permission_camera_check))
                .setNormalPermissionNotiConfirmButton(context.getString(R.string.btn_confirm))
                .setNormalPermissionNotiCancelButton(context.getString(R.string.btn_cancel))
                .setDenyMessageGravity(Gravity.CENTER)
                .setDenyMessage(context.getString(R.string.permission_deny_msg, strName))
                .setDenyConfirmButton(context.getString(R.string.btn_setting))
                .setDenyCancelButton(context.getString(R.string.btn_cancel))
                .check();

        return true;
    }

    /**
     * Requests RECORD_AUDIO alone; strName defaults to a resource string and is used only in the
     * deny message.
     */
    public static boolean checkMicPermission(Context context, String strName, PermissionListener mPermissionListener) {
        if (context == null) return false;
        if (mPermissionListener == null) return false;

        if (strName == null || strName.length() == 0) {
            strName = context.getString(R.string.select_voice_send);
        }

        new CheckPermission(context)
                .setPermissionListener(mPermissionListener)
                .setPermissions(Manifest.permission.RECORD_AUDIO)
                .setNormalPermissionNotiMessageGravity(Gravity.LEFT)
                .setNormalPermissionNotiMessage(context.getString(R.string.permission_voice_check))
                .setNormalPermissionNotiConfirmButton(context.getString(R.string.btn_confirm))
                .setNormalPermissionNotiCancelButton(context.getString(R.string.btn_cancel))
                .setDenyMessageGravity(Gravity.CENTER)
                .setDenyMessage(context.getString(R.string.permission_deny_msg, strName))
                .setDenyConfirmButton(context.getString(R.string.btn_setting))
                .setDenyCancelButton(context.getString(R.string.btn_cancel))
                .check();

        return true;
    }

    /**
     * Requests fine and coarse location together in one check, so the listener sees one result for
     * both.
     */
    public static boolean checkMapPermission(Context context, String strName, PermissionListener mPermissionListener) {
        if (context == null) return false;
        if (mPermissionListener == null) return false;
        if (strName == null || strName.length() == 0) {
            strName = context.getString(R.string.permission_check_map);
        }

        new CheckPermission(context)
                .setPermissionListener(mPermissionListener)
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .setNormalPermissionNotiMessageGravity(Gravity.LEFT)
                .setNormalPermissionNotiMessage(context.getString(R.string.permission_check_map_info))
                .setNormalPermissionNotiConfirmButton(context.getString(R.string.btn_confirm))
                .setNormalPermissionNotiCancelButton(context.getString(R.string.btn_cancel))
                .setDenyMessageGravity(Gravity.CENTER)
                .setDenyMessage(context.getString(R.string.permission_deny_msg, strName))
                .setDenyConfirmButton(context.getString(R.string.btn_setting))
                .setDenyCancelButton(context.getString(R.string.btn_cancel))
                .check();

        return true;
    }

    /**
     * Requests CALL_PHONE; the default name comes from a resource and is used only in the deny
     * message.
     */
    public static boolean checkCallPermission(Context context, String strName, PermissionListener mPermissionListener) {
        if (context == null) return false;
        if (mPermissionListener == null) return false;
        if (strName == null || strName.length() == 0) {
            strName = context.getString(R.string.call_send);
        }

        new CheckPermission(context)
                .setPermissionListener(mPermissionListener)
                .setPermissions(Manifest.permission.CALL_PHONE)
                .setNormalPermissionNotiMessageGravity(Gravity.LEFT)
                .setNormalPermissionNotiMessage(context.getString(R.string.permission_call_check))
                .setNormalPermissionNotiConfirmButton(context.getString(R.string.btn_confirm))
                .setNormalPermissionNotiCancelButton(context.getString(R.string.btn_cancel))
                .setDenyMessageGravity(Gravity.CENTER)
                .setDenyMessage(context.getString(R.string.permission_deny_msg, strName))
                .setDenyConfirmButton(context.getString(R.string.btn_setting))
                .setDenyCancelButton(context.getString(R.string.btn_cancel))
                .check();

        return true;
    }

    /**
     * Unlike the other helpers, the default name is a literal English string rather than a
     * localized resource, and the explanation reuses the voice permission message while four
     * permissions are requested.
     */
    public static boolean checkRTCPermission(Context context, String strName, PermissionListener mPermissionListener) {
        if (context == null) return false;
        if (mPermissionListener == null) return false;
        if (strName == null || strName.length() == 0) {
            strName = "Check RTC Permission";
        }

        new CheckPermission(context)
                .setPermissionListener(mPermissionListener)
                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.INTERNET, Manifest.permission.CAMERA)
                .setNormalPermissionNotiMessageGravity(Gravity.LEFT)
                .setNormalPermissionNotiMessage(context.getString(R.string.permission_voice_check))
                .setNormalPermissionNotiConfirmButton(context.getString(R.string.btn_confirm))
                .setNormalPermissionNotiCancelButton(context.getString(R.string.btn_cancel))
                .setDenyMessageGravity(Gravity.CENTER)
                .setDenyMessage(context.getString(R.string.permission_deny_msg, strName))
                .setDenyConfirmButton(context.getString(R.string.btn_setting))
                .setDenyCancelButton(context.getString(R.string.btn_cancel))
                .check();

        return true;
    }

    /**
     * Requests READ_CALL_LOG; the default name and the explanation both come from phone-number
     * resources.
     */
    public static boolean checkReadCallLogPermission( Context context, String strName, PermissionListener mPermissionListener )
    {
        if( context == null ) return false;
        if( mPermissionListener == null ) return false;
        if( strName == null || strName.length() == 0 )
        {
            strName = context.getString(R.string.permission_access_phone_number);
        }

        new CheckPermission(context)
                .setPermissionListener( mPermissionListener )
                .setPermissions( Manifest.permission.READ_CALL_LOG )
                .setNormalPermissionNotiMessageGravity(Gravity.LEFT)
                .setNormalPermissionNotiMessage(context.getString(R.string.permission_access_phone_number_info))
                .setNormalPermissionNotiConfirmButton(context.getString(R.string.btn_confirm))
                .setNormalPermissionNotiCancelButton(context.getString(R.string.btn_cancel))
                .setDenyMessageGravity(Gravity.CENTER)
                .setDenyMessage(context.getString(R.string.permission_deny_msg, strName))
                .setDenyConfirmButton(context.getString(R.string.btn_setting))
                .setDenyCancelButton(context.getString(R.string.btn_cancel))
                .check();

        return true;
    }

    /**
     * A null or zero-length array yields false, not true, so an empty request never counts as
     * granted.
     */
    public static boolean isSelectedPermission(Context context, String ...permissions) {
        String[] mPermission = permissions;

        if (mPermission != null && mPermission.length != 0) {
            // Stops at the first PERMISSION_DENIED. For example, with camera granted and mic
            // denied, it returns false at index 1 without checking anything after it.
            for (int i = 0; i < mPermission.length; i++) {
                int resPer = ContextCompat.checkSelfPermission(context, mPermission[i]);
                if (resPer == PackageManager.PERMISSION_DENIED)
                    return false;
            }
        }
        else {
            return false;
        }

        return true;
    }

    /**
     * 권한 체크 하고 난 Response 값을 받기위한 리스너
     */
    public CheckPermission setPermissionListener(PermissionListener permissionListener) {
        // Required before check(), which throws when no listener is stored.
        instance.setPermissionListener(permissionListener);
        return this;
    }

    /**
     * Drops null and empty entries. A null or zero-length argument passes a null list on, and an
     * all-empty argument passes an empty list; check() treats both as nothing to request.
     */
    public CheckPermission setPermissions(String... permissions) {
        ArrayList<String> permissionList = null;
        if ((permissions != null) && (permissions.length > 0)) {
            permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if ((permission == null) || (permission.length() == 0))
                    continue;

                permissionList.add(permission);
            }
        }

        return setListPermissions(permissionList);
    }

    /**
     * 체크하고자 하는 권한
     */
    public CheckPermission setListPermissions(ArrayList<String> listPermissions) {
        // Stored as passed, so null or empty reaches check() unchanged and takes its no-permission
        // path.
        instance.setPermission(listPermissions);
        return this;
    }

    /**
     * Sets the popup title text; no static helper here sets a title.
     */
    public CheckPermission setPopupTitle(String popupTitle) {
        instance.setPopupTitle(popupTitle);
        return this;
    }

    public CheckPermission setPopupTitle(int popupTitle) {
        // Every int overload rejects ids of zero or below with IllegalArgumentException, then
        // resolves the id through the instance's context and delegates to the String overload.
        if (popupTitle <= 0)
            throw new IllegalArgumentException("Invalid value for popupTitle");

        return setPopupTitle(instance.getContext().getString(popupTitle));
    }

    /**
     * Each static helper sets LEFT here for the explanation and CENTER for the deny message.
     */
    public CheckPermission setNormalPermissionNotiMessageGravity(int normalPermissionNotiMessageGravity) {
        instance.setNormalPermissionNotiMessageGravity(normalPermissionNotiMessageGravity);
        return this;
    }

    /**
     * check() reads this message back. When no permissions are set, a non-empty message still
     * makes it show the popup instead of granting immediately.
     */
    public CheckPermission setNormalPermissionNotiMessage(String normalPermissionNotiMessage) {
        instance.setNormalPermissionNotiMessage(normalPermissionNotiMessage);
        return this;
    }

    /**
     * Resolves the id with the instance's context, so it depends on the context given to the
     * constructor.
     */
    public CheckPermission setNormalPermissionNotiMessage(int normalPermissionNotiMessage) {
        if (normalPermissionNotiMessage <= 0)
            throw new IllegalArgumentException("Invalid value for normalPermissionNotiMessage");

        return setNormalPermissionNotiMessage(instance.getContext().getString(normalPermissionNotiMessage));
    }

    /**
     * Label for the explanation's confirm button; the helpers pass the shared confirm string.
     */
    public CheckPermission setNormalPermissionNotiConfirmButton(String normalPermissionNotiConfirmButtonText) {
        instance.setNormalPermissionNotiConfirmButton(normalPermissionNotiConfirmButtonText);
        return this;
    }

    /**
     * Same id check and delegation as the other int overloads.
     */
    public CheckPermission setNormalPermissionNotiConfirmButton(int normalPermissionNotiConfirmButtonText) {
        if (normalPermissionNotiConfirmButtonText <= 0)
            throw new IllegalArgumentException("Invalid value for normalPermissionNotiConfirmButtonText");

        return setNormalPermissionNotiConfirmButton(instance.getContext().getString(normalPermissionNotiConfirmButtonText));
    }

    /**
     * Label for the explanation's cancel button.
     */
    public CheckPermission setNormalPermissionNotiCancelButton(String normalPermissionNotiCancelButtonText) {
        instance.setNormalPermissionNotiCancelButton(normalPermissionNotiCancelButtonText);
        return this;
    }

    /**
     * Same id check and delegation as the other int overloads.
     */
    public CheckPermission setNormalPermissionNotiCancelButton(int normalPermissionNotiCancelButtonText) {
        if (normalPermissionNotiCancelButtonText <= 0)
            throw new IllegalArgumentException("Invalid value for normalPermissionNotiCancelButtonText");

        return setNormalPermissionNotiCancelButton(instance.getContext().getString(normalPermissionNotiCancelButtonText));
    }

    /**
     * Gravity for the deny message; the helpers pass Gravity.CENTER.
     */
    public CheckPermission setDenyMessageGravity(int denyMessageGravity) {
        instance.setDenyMessageGravity(denyMessageGravity);
        return this;
    }

    /**
     * The helpers build this text by formatting the deny template with strName.
     */
    public CheckPermission setDenyMessage(String denyMessage) {
        instance.setDenyMessage(denyMessage);
        return this;
    }

    /**
     * Same id check and delegation as the other int overloads.
     */
    public CheckPermission setDenyMessage(int denyMessage) {
        if (denyMessage <= 0)
            throw new IllegalArgumentException("Invalid value for denyMessage");

        return setDenyMessage(instance.getContext().getString(denyMessage));
    }

    /**
     * The helpers label this button with the settings string.
     */
    public CheckPermission setDenyConfirmButton(String denyConfirmButton) {
        instance.setDenyConfirmButton(denyConfirmButton);
        return this;
    }

    /**
     * Same id check and delegation as the other int overloads.
     */
    public CheckPermission setDenyConfirmButton(int denyConfirmButton) {
        if (denyConfirmButton <= 0)
            throw new IllegalArgumentException("Invalid value for denyConfirmButton");

        return setDenyConfirmButton(instance.getContext().getString(denyConfirmButton));
    }

    /**
     * Label for the deny dialog's cancel button.
     */
    public CheckPermission setDenyCancelButton(String denyCancelButton) {
        instance.setDenyCancelButton(denyCancelButton);
        return this;
    }

    /**
     * Same id check and delegation as the other int overloads.
     */
    public CheckPermission setDenyCancelButton(int denyCancelButton) {
        if (denyCancelButton <= 0)
            throw new IllegalArgumentException("Invalid value for denyCancelButton");

        return setDenyCancelButton(instance.getContext().getString(denyCancelButton));
    }

    /**
     * None of the static helpers set the alert window settings; they are stored only when a caller
     * sets them directly.
     */
    public CheckPermission setAlertWindowMessageGravity(int alertWindowMessageGravity) {
        instance.setAlertWindowMessageGravity(alertWindowMessageGravity);
        return this;
    }

    /**
     * Message text for the alert window; it is only stored here.
     */
    public CheckPermission setAlertWindowMessage(String alertWindowMessage) {
        instance.setAlertWindowMessage(alertWindowMessage);
        return this;
    }

    /**
     * Same id check and delegation as the other int overloads.
     */
    public CheckPermission setAlertWindowMessage(int alertWindowMessage) {
        if (alertWindowMessage <= 0)
            throw new IllegalArgumentException("Invalid value for alertWindowMessage");

        return setAlertWindowMessage(instance.getContext().getString(alertWindowMessage));
    }

    /**
     * Confirm label for the alert window.
     */
    public CheckPermission setAlertWindowNotiConfirmButton(String alertWindowNotiConfirmButtonText) {
        instance.setAlertWindowNotiConfirmButton(alertWindowNotiConfirmButtonText);
        return this;
    }

    /**
     * Same id check and delegation as the other int overloads.
     */
    public CheckPermission setAlertWindowNotiConfirmButton(int alertWindowNotiConfirmButtonText) {
        if (alertWindowNotiConfirmButtonText <= 0)
            throw new IllegalArgumentException("Invalid value for alertWindowNotiConfirmButtonText");

        return setAlertWindowNotiConfirmButton(instance.getContext().getString(alertWindowNotiConfirmButtonText));
    }

    /**
     * Cancel label for the alert window.
     */
    public CheckPermission setAlertWindowNotiCancelButton(String alertWindowNotiCancelButtonText) {
        instance.setAlertWindowNotiCancelButton(alertWindowNotiCancelButtonText);
        return this;
    }

    /**
     * Same id check and delegation as the other int overloads.
     */
    public CheckPermission setAlertWindowNotiCancelButton(int alertWindowNotiCancelButtonText) {
        if (alertWindowNotiCancelButtonText <= 0)
            throw new IllegalArgumentException("Invalid value for alertWindowNotiCancelButtonText");

        return setAlertWindowNotiCancelButton(instance.getContext().getString(alertWindowNotiCancelButtonText));
    }


    /**
     * 권한 체크를 시작한다.
     * SDK 23 미만이면 체크 없이 PermissionListener로 허용 결과를 전달한다.
     */
    public void check() {
        final PermissionListener listener = instance.getPermissionListener();
        // Throws NullPointerException with this message when setPermissionListener was never
        // called, before any popup or callback.
        Objects.requireNonNull(listener, "You must setPermissionListener() on CheckPermission");

        // 체크할 권한이 없으면 안내 메시지가 있을 때만 팝업을 띄우고, 아니면 바로 Listener 로 결과값을 전달한다.
        ArrayList<String> mPermissionList = instance.getPermission();
        // True for both the null list from setPermissions with no arguments and an empty list left
        // after filtering.
        final boolean isNotCheckPermission = (mPermissionList == null || mPermissionList.isEmpty());
        if (isNotCheckPermission) {
            // Only a non-null, non-empty explanation message triggers the popup when there is
            // nothing to request.
            if (instance.getNormalPermissionNotiMessage() != null && instance.getNormalPermissionNotiMessage().length() > 0) {
                instance.showPermissionsCheck();
            } else {
                // Passes the list as is, which may be null, so the listener must accept a null
                // argument.
                listener.onPermissionGranted(mPermissionList);
            }
            return;
        }

        // Below M (API 23) there are no runtime permission prompts, so the grant is reported at
        // once without any dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onPermissionGranted(mPermissionList);
        } else {
            // For API 23 and above, showing and handling the request is left entirely to the
            // instance, which reports back through the stored listener.
            instance.showPermissionsCheck();
        }
    }
}
