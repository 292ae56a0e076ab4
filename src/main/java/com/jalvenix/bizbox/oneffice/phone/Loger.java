/*
 * Routes app log messages to android.util.Log at debug, info, warn and error levels, with
 * one-argument overloads falling back to a fixed tag. The category variants (Mqtt, Push, OrgQuery,
 * OrgDBDown, Upload, Gear) share the same signatures but have empty bodies, so calls to them write
 * nothing. Their two-argument error forms only forward a null exception to the matching
 * three-argument form.
 */
package com.jalvenix.bizbox.oneffice.phone;

import android.util.Log;

public class Loger {
    /**
     * Resolves to "Loger" through getSimpleName and serves as the tag whenever a caller passes no
     * tag of its own.
     */
    private static final String TAG = Loger.class.getSimpleName();

    public Loger() {
    }

    public static void LOGd(String message) {
        LOGd(TAG, message);
    }

    public static void LOGd(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGi(String message) {
        LOGi(TAG, message);
    }

    public static void LOGi(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * The upper-case W variant forwards to LOGw with the default tag, so these warnings reach the
     * same Log.w call as tagged ones.
     */
    public static void LOGW(String message) {
        LOGw(TAG, message);
    }

    public static void LOGw(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LOGe(String message) {
        LOGe(TAG, message);
    }

    /**
     * Passes a null exception so the three-argument overload chooses the plain Log.e call without
     * a throwable.
     */
    public static void LOGe(String tag, String message) {
        LOGe(tag, message, (Exception)null);
    }

    /**
     * Branching on null keeps a missing exception away from Log.e's throwable overload; when one
     * is given, its stack trace is appended to the log entry.
     */
    public static void LOGe(String tag, String message, Exception e) {
        if (e == null) {
            Log.e(tag, message);
        } else {
            Log.e(tag, message, e);
        }

    }

    public static void LOGd_Mqtt(String tag, String message) {
    }

    public static void LOGi_Mqtt(String tag, String message) {
    }

    public static void LOGw_Mqtt(String tag, String message) {
    }

    /**
     * Uses the same null-exception forwarding as LOGe, but the target overload is empty, so
     * nothing is logged.
     */
    public static void LOGe_Mqtt(String tag, String message) {
        LOGe_Mqtt(tag, message, (Exception)null);
    }

    public static void LOGe_Mqtt(String tag, String message, Exception e) {
    }

    public static void LOGd_Push(String tag, String message) {
    }

    public static void LOGi_Push(String tag, String message) {
    }

    public static void LOGw_Push(String tag, String message) {
    }

    public static void LOGe_Push(String tag, String message) {
        LOGe_Push(tag, message, (Exception)null);
    }

    public static void LOGe_Push(String tag, String message, Exception e) {
    }

    public static void LOGd_OrgQuery(String tag, String message) {
    }

    public static void LOGi_OrgQuery(String tag, String message) {
    }

    public static void LOGw_OrgQuery(String tag, String message) {
    }

    public static void LOGe_OrgQuery(String tag, String message) {
        LOGe_OrgQuery(tag, message, (Exception)null);
    }

    public static void LOGe_OrgQuery(String tag, String message, Exception e) {
    }

    public static void LOGd_OrgDBDown(String tag, String message) {
    }

    public static void LOGe_OrgDBDown(String tag, String message, Exception e) {
    }

    public static void LOGi_OrgDBDown(String tag, String message) {
    }

    public static void LOGw_OrgDBDown(String tag, String message) {
    }

    public static void LOGd_Upload(String tag, String message) {
    }

    public static void LOGi_Upload(String tag, String message) {
    }

    public static void LOGw_Upload(String tag, String message) {
    }

    public static void LOGe_Upload(String tag, String message) {
        LOGe_Upload(tag, message, (Exception)null);
    }

    public static void LOGe_Upload(String tag, String message, Exception e) {
    }

    public static void LOGd_Gear(String tag, String message) {
    }

    public static void LOGi_Gear(String tag, String message) {
    }

    public static void LOGw_Gear(String tag, String message) {
    }

    public static void LOGe_Gear(String tag, String message) {
        LOGe_Gear(tag, message, (Exception)null);
    }

    public static void LOGe_Gear(String tag, String message, Exception e) {
    }
}
