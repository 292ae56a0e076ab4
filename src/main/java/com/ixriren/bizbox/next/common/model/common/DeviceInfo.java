/*
 * Keeps device identity in a private SharedPreferences file named DeviceInfo. An instance reads
 * the stored device id, generating and persisting one on first use, and fills app version, model
 * and OS release from the package and the Build class. Static helpers read and write the same file
 * directly, so the device id and the two registration ids share one store and need no instance.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.utils.SystemUtils;

public class DeviceInfo {

    /**
     * Preference file name, also used as the log tag in the warnings below.
     */
    public static final String DEVICE_INFO_NAME = "DeviceInfo";
    public static final String PREFERENCES_KEY_DEVICE_ID = "deviceId";
    public static final String PREFERENCES_KEY_REGISTRATION_ID = "registrationId";
    public static final String PREFERENCES_KEY_CHINA_BAIDU_REGISTRATION_ID = "china_baidu_registrationId";

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    private String deviceId;
    private String appVersion;
    private String model;
    private String osVersion;

    /**
     * Reads the persisted id first. Only when no id is stored does it generate one and commit it,
     * so later constructions and getDeviceId(Context) return that same value.
     */
    public DeviceInfo(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_INFO_NAME, Context.MODE_PRIVATE);
        if(sharedPreferences == null) {
            NextSLoger.LOGw(DEVICE_INFO_NAME, DEVICE_INFO_NAME + " sharedPreferences is null");
        } else {
            // Passing the field as the default keeps it null when the key is missing, which
            // triggers generation below.
            deviceId         = sharedPreferences.getString(PREFERENCES_KEY_DEVICE_ID, deviceId);                     // Device Id
        }

        if(deviceId == null) {
            deviceId = SystemUtils.getUniqueDeviceID(context);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(PREFERENCES_KEY_DEVICE_ID, deviceId);
            // commit() writes synchronously, so the new id is on disk before the constructor
            // returns.
            edit.commit();
        }
        appVersion = SystemUtils.getPackageVersionName(context);                                             // App Version
        model = Build.MODEL;                                                                                 // Model
        osVersion = Build.VERSION.RELEASE;                                                                   // OS Version
    }

    /**
     * Unlike the constructor, this never persists a generated id: if nothing is stored, it returns
     * whatever SystemUtils.getUniqueDeviceID yields without saving it.
     */
    public static String getDeviceId(Context context) {
        final SharedPreferences clientPreferences = context.getSharedPreferences(DEVICE_INFO_NAME, Context.MODE_PRIVATE);
        String deviceId = null;
        if(clientPreferences != null ) {
            deviceId = clientPreferences.getString(DeviceInfo.PREFERENCES_KEY_DEVICE_ID, null);
        }
        if (deviceId == null) {
            return SystemUtils.getUniqueDeviceID(context);
        }
        return  deviceId;
    }

    /**
     * Returns an empty string rather than null when the key is missing or the preferences object
     * is unavailable.
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_INFO_NAME, Context.MODE_PRIVATE);
        if(sharedPreferences == null) {
            NextSLoger.LOGw(DEVICE_INFO_NAME, "DeviceInfo sharedPreferences is null");
            return "";
        } else {
            return sharedPreferences.getString(PREFERENCES_KEY_REGISTRATION_ID, "");
        }
    }

    /**
     * Commits synchronously. Under the SharedPreferences contract a null id removes the key, after
     * which getRegistrationId returns an empty string.
     */
    public static void setRegistrationId(Context context, String registrationId) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_INFO_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(PREFERENCES_KEY_REGISTRATION_ID, registrationId).commit();
    }

    /**
     * Same empty-string fallback as getRegistrationId, but read from the separate second
     * registration id key.
     */
    public static String getChinaBaiduRegistrationId(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_INFO_NAME, Context.MODE_PRIVATE);
        if(sharedPreferences == null) {
            NextSLoger.LOGw(DEVICE_INFO_NAME, "DeviceInfo sharedPreferences is null");
            return "";
        } else {
            return sharedPreferences.getString(PREFERENCES_KEY_CHINA_BAIDU_REGISTRATION_ID, "");
        }
    }

    public static void setChinaBaiduRegistrationId(Context context, String registrationId) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_INFO_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(PREFERENCES_KEY_CHINA_BAIDU_REGISTRATION_ID, registrationId).commit();
    }
}
