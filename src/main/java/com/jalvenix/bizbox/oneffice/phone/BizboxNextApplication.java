/*
 * Sets up the process-wide application: on start it loads the SQLCipher native libraries, hands
 * the base class the manifest receiver permission, turns on log writing, sets the thread and VM
 * policies and rebuilds the notification channels on API 26 and later. It then acts as a shared
 * store that other screens query. A static function list drives the menu checks, and an instance
 * option list, parsed from the session's option JSON by setOptionList, drives the viewer,
 * upload-limit, employee-view and birthday checks. Each check falls back to a fixed default while
 * its list is null, so setOptionList has to run once a session exists for server options to apply.
 * The rest are static helpers for directory paths, language codes, protocol URLs, push-redirect
 * gating, the status bar colour and probes for installed packages.
 */
package com.jalvenix.bizbox.oneffice.phone;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;

import com.jalvenix.bizbox.oneffice.phone.attachfile.data.AttFileInfo;
import com.jalvenix.bizbox.oneffice.phone.attachfile.data.FilePathSeq;
import com.jalvenix.bizbox.oneffice.phone.config.CodeCollection;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.glide.CustomCommonGlideModule;
import com.jalvenix.bizbox.oneffice.phone.main.data.CompanyData;
import com.jalvenix.bizbox.oneffice.phone.main.data.FunctionData;
import com.jalvenix.bizbox.oneffice.phone.main.data.OptionCode;
import com.jalvenix.bizbox.oneffice.phone.main.data.OptionData;
import com.jalvenix.bizbox.oneffice.phone.main.helper.LoginDataHelper;
import com.jalvenix.bizbox.oneffice.phone.main.menu.XMenu;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.push.BizboxGCMReceiver;
import com.jalvenix.bizbox.oneffice.phone.push.data.ActionType;
import com.jalvenix.bizbox.oneffice.phone.push.data.BasePushData;
import com.jalvenix.bizbox.oneffice.phone.push.data.EventSubType;
import com.jalvenix.bizbox.oneffice.phone.push.data.EventType;
import com.jalvenix.bizbox.oneffice.phone.setting.data.EmpViewType;
import com.jalvenix.bizbox.oneffice.phone.utils.GraphicsUtils;
import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Inherits getNextSContext, setLogWrite and set_BROARDCAST_INNER_PERMISSION from NextSApplication,
 * since none of them is defined here; most checks below read the session through getNextSContext.
 */
public class BizboxNextApplication extends NextSApplication {

    public static final boolean DEBUG = true;
    public static final boolean DEBUG_PUSH = false;
    public static final boolean DEBUG_ORG_QUERY = false;
    public static final boolean DEBUG_ORG_DB_DOWNLOAD = false;
    public static final boolean DEBUG_MQTT = false;
    public static final boolean DEBUG_GEAR = false;
    public static final boolean IS_GEAR_NOTI = true;
    private static final boolean DEBUG_NEXTS_COMMON = true;
    private static final boolean DEVELOPER_MODE = false;

    public static final boolean USE_GROUPPING_DB = true; // 조직도 DB 그룹핑
    public static final boolean USE_INCALLING_ORG_SEARCH = true;

    public static final boolean DEBUG_UPLOAD = false; // 파일 업로드 파일 처리 디버그 소스

    public static final String BIZBOXALPHA_PHONE_PACKAGENAME = "com.ixriren.bizbox.next.phone";
    public static final String BIZBOXALPHA_TABLET_PACKAGENAME = "com.ixriren.bizbox.next.tab";
    /**
     * Aliases the phone package, so isAlphaPackageInstalled tries the phone name first and only
     * then the tablet name.
     */
    public static final String BIZBOXALPHA_PACKAGENAME = BIZBOXALPHA_PHONE_PACKAGENAME;
    public static final String BIZBOXALPHA_LOGIN_ACTIVITY = ".main.LoginActivity";
    public static final String BIZBOXALPHA_PROGRESS_ACTIVITY = ".main.ProgressActivity";
    public static final String ONEFFICE_INIT_URL = "/gw/oneffice/mobile/m_one_main.html";
    /**
     * The product is worked out in int arithmetic (104,857,600) and then widened to double; it
     * fits in an int, so nothing overflows.
     */
    public static final double MIN_FILESIZE_ALERT = 100 * 1024 * 1024;//100MB

    public static final String KLAGO_PACKAGENAME = "com.jalvenix.bizbox.klago.app";
    public static final String KLAGO_LOGIN_ACTIVITY = "com.jalvenix.bizbox.klago.app.main.LoginActivity";
    public static final String KLAGO_PROGRESS_ACTIVITY = "com.jalvenix.bizbox.klago.app.main.ProgressActivity";

    public static final String PEOPLE_POWER_PACKAGENAME = "com.ixriren.bizbox.next.phone.peplepower";
    /**
     * These activity names sit under com.ixriren.bizbox.next.phone, not under
     * PEOPLE_POWER_PACKAGENAME, so the package and class of a component built from them differ.
     */
    public static final String PEOPLE_POWER_LOGIN_ACTIVITY = "com.ixriren.bizbox.next.phone.main.LoginActivity";
    public static final String PEOPLE_POWER_PROGRESS_ACTIVITY = "com.ixriren.bizbox.next.phone.main.ProgressActivity";

    public static final String EXTRA_EXTERNAL_REQUEST_PACKAGE = "extra_external_request_package";
    public static final String EXTRA_EXTERNAL_REQUEST_ACTIVITY = "extra_external_request_activity";

    public static final String EXTRA_DATA_EXTERNAL_ID = "extra_data_external_id";
    public static final String EXTRA_DATA_EXTERNAL_PASS = "extra_data_external_pass";
    public static final String EXTRA_DATA_EXTERNAL_TOKEN = "extra_data_external_token";
    public static final String EXTRA_DATA_EXTERNAL_MOBILEID = "extra_data_external_mobileid";
    public static final String EXTRA_DATA_EXTERNAL_PACKAGE = "extra_data_external_package";

    /**
     * 텍스트 확대 비율(%)
     */
    public final static int WEBVIEW_TEXTSIZE = 110;

    /**
     * Codes read by getExternalCacheDir's switch. There is no 16, so that value reaches the
     * default branch and throws. getInternalDataDir tells apart only DIRECTORY_DATABASE.
     */
    public final static int DIRECTORY_ROOT = 10;
    public final static int DIRECTORY_WEB_CONTENT = 11;
    public final static int DIRECTORY_FILE_DOWNLOAD = 12;
    public final static int DIRECTORY_KEYPHONE_DOWNLOAD = 13;
    public final static int DIRECTORY_CACHE_PATH = 14;
    public final static int DIRECTORY_DATABASE = 15;
    public final static int DIRECTORY_MAIN_PATH = 17;
    public final static int DIRECTORY_LOGO_DOWNLOAD = 18;
    public static final int DIRECTORY_CACHE_IMAGE_PATH = 19;
    public final static int DIRECTORY_EMOTICON_DOWNLOAD = 20;
    public final static int DIRECTORY_STICKER_DOWNLOAD = 21;

    public static final int IMAGE_LOADER_CACHE_WIDTH = 420;
    public static final int IMAGE_LOADER_CACHE_HEIGHT = 420;

    public static final int IMAGE_LOAD_SCALE_WIDTH_DPI = 200;
    public static final int IMAGE_LOAD_SCALE_HEIGHT_DIP = 200;

    /**
     * Static flag that lives as long as the process; it starts false again each time the process
     * starts and is read and written only through isAppUpdateNeed and setAppUpdateNeed.
     */
    private static boolean isAppUpdateNeed = false;
    /**
     * Static, shared by every caller. It stays null until setMenuFunction is called, and
     * isEnableMenu, isMainVisible and isWritablePermission each treat null in their own way.
     */
    private static ArrayList<FunctionData> functionList;

    /**
     * Instance list filled by setOptionList. Null means the options were never loaded, while an
     * empty list means they were cleared; isEnableViewer handles these two cases differently.
     */
    private ArrayList<OptionData> optionList;

    public static final boolean ANALYTICS_USE = false;

    public static final boolean THROUGH_THE_PASSWORD_CHECK = false; // 비밀번호 점검 true:넘어감

    @Override
    public void onCreate() {
        // Runs the base class initialisation first, since the calls below use its setup (logging,
        // permission holder).
        super.onCreate();

        // SQLCipher needs its native libraries loaded before any encrypted database is opened, so
        // this happens before any screen can reach the organisation database.
        SQLiteDatabase.loadLibs(getApplicationContext());
        set_BROARDCAST_INNER_PERMISSION(BuildConfig.MANIFEST_RECEIVER);

        new CustomCommonGlideModule();

        // DEBUG 로그 남기는 설정
        setLogWrite(true);

        // StrictMode 설정
        initStickMode();

        // Channels are created at startup so that push notifications posted later find their
        // channel IDs already registered.
        initNotifiCation_Channel(getApplicationContext());

    }

    /**
     * On Android an existing channel keeps its sound, importance, lights and vibration when
     * createNotificationChannel is called again with the same ID; only name and description
     * change. The settings built below therefore take full effect only when an ID is created for
     * the first time on a device.
     */
    private void initNotifiCation_Channel(Context context) {

        // NotificationChannel and the channel methods exist only from API 26, so older devices
        // skip all of this and post without channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 기존 공통 채널은 제거
            NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getNotificationChannel returns null for an unknown ID, so the delete runs only when
            // the old common channel is still registered.
            if (notiManager.getNotificationChannel(BizboxGCMReceiver.FCM_COMMON_CHANNEL_ID) != null) {
                notiManager.deleteNotificationChannel(BizboxGCMReceiver.FCM_COMMON_CHANNEL_ID);
            }

            //Channel Create
            notiManager.createNotificationChannel(createGeneralChannel(context));
            notiManager.createNotificationChannel(createAlphaMentionChannel(context));


        }
    }

    private NotificationChannel createGeneralChannel(Context context) {

        //채널명,채널설명
        String channelName = context.getString(R.string.notification_channal_default_name);
        String channelDescription = context.getString(R.string.notification_channal_default_description);

        //notification channal 생성
        NotificationChannel notificationChannel = new NotificationChannel(
                BizboxGCMReceiver.FCM_GENERAL_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);

        //사운드
        Uri alphaNotiSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.android_noti_512);
        // Usage is marked as notification so the system routes the sound through the notification
        // volume stream.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        notificationChannel.setSound(alphaNotiSoundUri, audioAttributes);

        return notificationChannel;
    }

    /**
     * Same recipe as createGeneralChannel; only the channel ID, the name and description strings
     * and the raw sound differ, so a change to lights or vibration has to be made in both.
     */
    private NotificationChannel createAlphaMentionChannel(Context context) {
        //채널명,채널설명
        String channelName = context.getString(R.string.notification_channal_alphamention_name);
        String channelDescription = context.getString(R.string.notification_channal_alphamention_description);
        //notification channal 생성
        NotificationChannel notificationChannel = new NotificationChannel(
                BizboxGCMReceiver.FCM_MENTION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);

        //사운드
        Uri alphaNotiMentionSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alpha_mention);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        notificationChannel.setSound(alphaNotiMentionSoundUri, audioAttributes);

        return notificationChannel;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * StrictMode 설정 (UI Thread 에서의 네트워크 접속 허용)
     */
    public void initStickMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyDropBox().penaltyLog().penaltyDeath().build());
    }

    /**
     * mobileId를 사용하는 프로토콜을 처리
     *
     * @param actv
     * @param strProtocolCode
     * @return
     */
    public static String getProtocolUrl(Context actv, String strProtocolCode) {

        // Returns null when there is no session. Otherwise it starts from the session's protocol
        // URL for the code, and for "P018" only it appends the token and mobile ID. For example,
        // base <base>, token t and mobile ID null give <base>?token=t&mobileId=, because a null
        // mobile ID becomes an empty string.
        StringBuffer sb = new StringBuffer();
        // The cast requires the application object to be this class; any other Application type
        // throws ClassCastException here.
        BizboxNextApplication app = (BizboxNextApplication) actv.getApplicationContext();
        NextSContext context = app.getNextSContext(); // 전역변수에서 가져온다

        if (context == null) {
            return null;
        }

        sb.append(context.getProtocolUrl(strProtocolCode));

        // Calling equals on the code throws NullPointerException for a null code, and this happens
        // only after the session check has passed.
        if (strProtocolCode.equals("P018")) {
            // mobileId를 붙인다
            sb.append("?token=");
            sb.append(context.getToken());

            String str = context != null ? context.getMobileId() : null;
            str = str != null ? str : "";

            sb.append("&");
            sb.append("mobileId");
            sb.append("=");
            sb.append(str);
        }

        return sb.toString();
    }

    /**
     * 현재 사용자의 데이터 경로.
     *
     * @param context
     * @param pathType
     * @return
     */
    public static File getInternalDataDir(final Context context, int pathType) {
        // From API 17 the path comes from ApplicationInfo.dataDir; before that it is built as
        // /data/data/<package>. Only DIRECTORY_DATABASE adds the "databases" child. Every other
        // code, valid or not, returns the root, and nothing here creates a directory.
        File dataDirectory = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dataDirectory = new File(context.getApplicationInfo().dataDir);
        } else {
            dataDirectory = new File("/data/data/" + context.getPackageName());
        }

        if (pathType == DIRECTORY_DATABASE) {
            dataDirectory = new File(dataDirectory, "databases");
        }
        return dataDirectory;
    }

    /**
     * 외부저장소의 내 에플리케이션 경로의 캐쉬 디렉토리의 파일 경로를 생성.
     * 디렉토리는 pathType에 따라 하위에 생성.
     *
     * @param context
     * @param pathType
     * @return
     */
    public static File getExternalCacheDir(final Context context, int pathType) {

        // Android's getExternalCacheDir returns null when external storage is unavailable. In that
        // case DIRECTORY_ROOT returns null, and the other codes yield a relative path such as
        // "Main", because new File(null, child) treats the child as the whole path.
        File cacheDirectory = Build.VERSION.SDK_INT > 7 ? context.getExternalCacheDir() : new File(
                Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache");

        // Maps each code to a child folder. For example, DIRECTORY_WEB_CONTENT (11) gives
        // <cache>/Web/.Content, while an unknown code such as 16 throws IllegalArgumentException
        // with the code in the message. Callers must create the folder themselves.
        switch (pathType) {
            case DIRECTORY_ROOT:
                break;
            case DIRECTORY_MAIN_PATH:
                cacheDirectory = new File(cacheDirectory, "Main");
                break;
            case DIRECTORY_WEB_CONTENT:
                cacheDirectory = new File(cacheDirectory, "Web" + File.separator + ".Content");
                break;
            case DIRECTORY_FILE_DOWNLOAD:
                cacheDirectory = new File(cacheDirectory, "Download");
                break;
            case DIRECTORY_CACHE_PATH:
                cacheDirectory = new File(cacheDirectory, "Cache");
                break;
            case DIRECTORY_CACHE_IMAGE_PATH:
                cacheDirectory = new File(cacheDirectory, "Image");
                break;
            case DIRECTORY_KEYPHONE_DOWNLOAD:
                cacheDirectory = new File(cacheDirectory, "Keyphone");
                break;
            case DIRECTORY_DATABASE:
                cacheDirectory = new File(cacheDirectory, "Database");
                break;
            case DIRECTORY_LOGO_DOWNLOAD:
                cacheDirectory = new File(cacheDirectory, "CustomAppLogo");
                break;

            case DIRECTORY_EMOTICON_DOWNLOAD:
                cacheDirectory = new File(cacheDirectory, "Emoticon");
                break;
            case DIRECTORY_STICKER_DOWNLOAD:
                cacheDirectory = new File(cacheDirectory, "Sticker");
                break;
            default:
                throw new IllegalArgumentException("pathType is wrong (pathType:" + pathType + ")");
        }
        return cacheDirectory;
    }

    /**
     * 세션 확인
     */
    public boolean checkSessionData(Activity activity) {
        // The caller has to stop its own onCreate when this returns false. By then the activity
        // has been told to finish and a login screen has been requested, and continuing would run
        // code that needs the session.
        String strClassName = activity.getClass().getSimpleName();
        if (getNextSContext() == null) {
            Loger.LOGe(activity.getClass().getSimpleName(), strClassName + " ***** onCreate() ***** Session is NULL !! ");
            activity.finish();

            // 세션데이타 없으면 로그인화면으로 강제 이동
            IntentActionConfig.goLogin(activity, true, null);
            return false;
        }
        Loger.LOGe(strClassName, strClassName + " checkSessionData() ***** onCreate() ***** ");
        return true;
    }

    /**
     * session context 파라미터를 통해
     * 자신의 변경된 회사와 부서로 세팅된 직원 정보
     */
    public static EmployeeInfo getMyEmployeeInfo(Context context, NextSContext sessionContext) {
        // When a company has been selected at login, the employee is looked up by company,
        // department and employee sequence; otherwise by employee sequence alone. Both paths
        // dereference sessionContext, so it must not be null.
        OrganizeHelper oh = OrganizeHelper.getInstance(context);
        CompanyData companyData = LoginDataHelper.getSelectCompanyData();
        if (companyData != null) {
            return oh.getEmployeeInfo(companyData.getCompSeq(), companyData.getDeptSeq(), sessionContext.getEmpSeq());
        } else {
            return oh.getEmployeeInfo(sessionContext.getEmpSeq());
        }
    }


    public static ArrayList<CompInfo> getCompListFromCompSeq(NextSContext nextSContext, Context context) {
        // Collects the company sequences from the session's company list and asks OrganizeHelper
        // (with its use-flag code) for their info. For example, companies A and B give ["A","B"].
        // An empty result falls back to getCompList on the same sequences, and an empty company
        // list returns every company from getCompList().
        OrganizeHelper oh = OrganizeHelper.getInstance(context, OrganizeHelper.getUseYnCode());
        ArrayList<CompInfo> compInfoList = new ArrayList<>();

        List<CompanyData> companyList = LoginDataHelper.getCompanyList(nextSContext);

        if (companyList != null && !companyList.isEmpty()) {
            int size = companyList.size();
            String[] compList = new String[size];
            for (int i = 0; i < size; i++) {
                compList[i] = companyList.get(i).getCompSeq();
            }
            compInfoList = oh.getCompInfoList(compList);
            if (compInfoList == null || compInfoList.isEmpty()) {
                compInfoList = oh.getCompList(compList);
            }
        } else {
            compInfoList = oh.getCompList();
        }

        return compInfoList;
    }

    @Override
    public boolean usePush() {
        // Tells the base class that push is used and the app is hybrid; both answers are fixed.
        return true;
    }

    @Override
    public boolean isHybrid() {
        return true;
    }

    // 기능리스트 설정
    public static void setMenuFunction(ArrayList<FunctionData> functionList) {
        // Clearing empties the old list object itself, so any reference obtained earlier from
        // getMenuFunction becomes empty too. A null argument is stored as is, and the menu checks
        // then use their null defaults.
        if (BizboxNextApplication.functionList != null) {
            BizboxNextApplication.functionList.clear();
        }

        BizboxNextApplication.functionList = functionList;
    }

    // 기능리스트 가져오기
    public static ArrayList<FunctionData> getMenuFunction() {
        // Hands out the stored list itself, not a copy, so changes made by the caller affect every
        // menu check.
        return functionList;
    }

    // 메뉴 사용 여부 확인
    public static boolean isEnableMenu(XMenu xMenu) {
        // The context argument is not read by the two-argument version, so passing null here
        // changes nothing.
        return isEnableMenu(null, xMenu);
    }

    /**
     * 메인 메뉴 visible 처리 공용 체크
     */
    public static boolean isEnableMenu(Context context, XMenu xMenu) {
        // The forced flag is checked before any null check, so when it is set every menu is
        // enabled even before setMenuFunction has been called.
        if (FunctionData.USE_ALL_FORCE) {
            return true;
        }

        // Unlike isMainVisible, missing data here means disabled.
        if(functionList == null
                || xMenu == null
                || xMenu.getValue() == null
                || xMenu.getValue().getFunctionCode() == null){
            //설정값이 null이면 불가로 처리
            return false;
        }

        boolean isEnable = false;

        // 선택된 메뉴로 구분
        for (FunctionData functionData : functionList) {
            if (xMenu.getValue().getFunctionCode().equals(functionData.getFunctionCd())) {
                isEnable = functionData.isEnableYn();
                break;
            }
        }

        return isEnable;
    }

    /**
     * Missing data counts as visible here, but a code absent from a non-null list still gives
     * false, because isVisiable starts false. FunctionData.USE_ALL_FORCE is not consulted.
     */
    public static boolean isMainVisible(XMenu xMenu) {
        if(functionList == null
                || xMenu == null
                || xMenu.getValue() == null
                || xMenu.getValue().getFunctionCode() == null){
            //설정값이 null이면 true처리
            return true;
        }

        boolean isVisiable = false;

        // 선택된 메뉴로 구분

        for (FunctionData functionData : functionList) {
            if (xMenu.getValue().getFunctionCode().equals(functionData.getFunctionCd())) {
                isVisiable = functionData.isMainVisible();
                break;
            }
        }

        return isVisiable;
    }

    /**
     * True gives a plain Intent with the action; false lets IntentBuilder.gotoAction build it.
     * Every call in this class passes true.
     */
    private static Intent goAction(boolean isDirectAction, String action, Context context) {
        return isDirectAction ? new Intent(action) : IntentBuilder.gotoAction(true, action, context);
    }

    /**
     * Overloads fill the missing flags with false and end in the seven-argument version.
     */
    public static void showRedirectDetailView(Context context, EventType eventType, EventSubType subType, BasePushData pushData, ActionType actionType) {
        showRedirectDetailView(context, eventType, subType, pushData, false, actionType);
    }

    public static void showRedirectDetailView(Context context, EventType eventType, EventSubType subType, BasePushData pushData, boolean didGoToCommentView, ActionType actionType) {

        showRedirectDetailView(context, eventType, subType, pushData, didGoToCommentView, false, actionType);
    }

    /**
     * The gate runs first and may itself show an alert and return false; an intent is started only
     * when the gate allows it and the builder returns a non-null intent.
     */
    public static void showRedirectDetailView(Context context, EventType eventType, EventSubType subType, BasePushData pushData, boolean didGoToCommentView, boolean forceGotoComment, ActionType actionType) {
        boolean value = isShowRedirectDetailView(context, actionType);
        if (!value) {
            return;
        }
        Intent intent = getRedirectDetailViewIntent(context, eventType, subType, pushData, didGoToCommentView, forceGotoComment);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Null, NONE and A let the redirect go ahead. Any other type shows an alert and returns false:
     * B gets the web-possible message and the rest get the cannot-go message. A null context
     * returns false with no alert.
     */
    public static boolean isShowRedirectDetailView(Context context, ActionType actionType) {
        if (actionType == null || actionType == ActionType.NONE) {
            return true;
        }

        if (actionType == ActionType.A) {
            return true;
        }

        if (context == null) {
            return false;
        }

        // Only B has its own message; every other blocked type shares the generic one.
        String message = actionType == ActionType.B ? context.getString(R.string.error_web_possible_contents) : context.getString(R.string.error_can_not_go_to_detail);
        Intent alertIntent = goAction(true, IntentActionConfig.ACTION_ALERT_HELPER_ACTIVITY, context);
        if (alertIntent == null) {
            return false;
        }
        // These extra keys are plain strings and must match what the alert activity reads.
        alertIntent.putExtra("extra_dialog_title", context.getString(R.string.noti));
        alertIntent.putExtra("extra_dialog_message", message);
        alertIntent.putExtra("extra_dialog_button_style", 0);
        alertIntent.putExtra("extra_set_cancel_on_touch_out_side", true);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, and callers may pass the application context.
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alertIntent);

        return false;
    }

    /**
     * NONE is treated like null, and null is then resolved from didGoToCommentView. So (NONE,
     * true) gives A, (null, false) gives B, and a given B or A is returned unchanged.
     */
    public static ActionType getRedirectActionType(ActionType actionType, boolean didGoToCommentView) {
        if (actionType == null || actionType == ActionType.NONE) {
            actionType = null;
        }

        if (actionType == null || actionType == ActionType.NONE) {
            actionType = didGoToCommentView ? ActionType.A : ActionType.B;
        }
        return actionType;
    }

    public static Intent getRedirectDetailViewIntent(Context context, EventType eventType, EventSubType subType, BasePushData pushData, boolean didGoToCommentView) {
        return getRedirectDetailViewIntent(context, eventType, subType, pushData, didGoToCommentView, false);
    }

    public static Intent getRedirectDetailViewIntent(Context context, EventType eventType, EventSubType subType,
                                                     BasePushData pushData, boolean didGoToCommentView, boolean forceGotoComment) {

        // A null event type returns null before anything else is looked at.
        if (eventType == null) {
            return null;
        }

        // 이벤트 유형별 상세화면 Intent는 생성하지 않는다
        return null;
    }

    /**
     * Builds a context whose locale is the stored language code; an empty or unknown code resolves
     * to Korean, since getLocale never returns null. From API 24 a new configuration context is
     * returned. Below that, updateConfiguration changes the shared Resources in place, which
     * affects every user of those resources.
     */
    public static ContextWrapper setLangCode(Context context) {

        // ANDROID 11 초과에서는 기존 Configuration을 사용하지 않는다
        Resources resources = context.getResources();
        Configuration configuration = Build.VERSION.SDK_INT <= 30 ? new Configuration(resources.getConfiguration()) : new Configuration();

        Locale selectLocale = getLocale(SettingSharedPreferences.getInstance(context).getLangCode());
        if(selectLocale == null){
            return new ContextWrapper(context);
        }

        configuration.setLocale(selectLocale);

        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return new ContextWrapper(context);
    }

    /**
     * Maps a Locale's language to the app's code: ko to kr, en to en, ja to jp and zh to cn. A
     * null locale or any other language, for example French, gives "kr".
     */
    public static String getLangCode(Locale locale) {
        String langCode = "kr";

        if (locale == null) {
            return langCode;
        }

        if (locale.getLanguage().equals("ko")) {
            langCode = "kr";
        } else if (locale.getLanguage().equals("en")) {
            langCode = "en";
        } else if (locale.getLanguage().equals("ja")) {
            langCode = "jp";
        } else if (locale.getLanguage().equals("zh")) {
            langCode = "cn";
        }

        return langCode;
    }

    /**
     * Reverse of getLangCode. Null, empty and unknown codes give Locale.KOREAN, so the result is
     * never null. The locales carry a language only, with no country; for example, "cn" gives
     * Locale.CHINESE.
     */
    public static Locale getLocale(String langCode) {
        Locale locale = Locale.KOREAN;
        if (langCode == null || langCode.length() == 0) {
            return locale;
        }

        if ("kr".equals(langCode)) {
            locale = Locale.KOREAN;
        } else if ("en".equals(langCode)) {
            locale = Locale.ENGLISH;
        } else if ("jp".equals(langCode)) {
            locale = Locale.JAPANESE;
        } else if ("cn".equals(langCode)) {
            locale = Locale.CHINESE;
        }
        return locale;
    }

    /**
     * Same mapping as getLocale applied to the stored code. Calling equals on the literals means a
     * null stored code simply falls through to Korean.
     */
    public static Locale getPreferencesLocale(Context context) {
        String langCode = SettingSharedPreferences.getInstance(context).getLangCode();
        Locale locale = Locale.KOREAN;
        if ("kr".equals(langCode)) {
            locale = Locale.KOREAN;
        } else if ("en".equals(langCode)) {
            locale = Locale.ENGLISH;
        } else if ("jp".equals(langCode)) {
            locale = Locale.JAPANESE;
        } else if ("cn".equals(langCode)) {
            locale = Locale.CHINESE;
        }
        return locale;
    }

    /**
     * Unlike getPreferencesLocale, an empty stored code falls back to the device locale. On an
     * English device with nothing stored this returns "en", while getPreferencesLocale returns
     * Korean.
     */
    public static String getPreferencesLangCode(Context context) {
        String langCode = SettingSharedPreferences.getInstance(context).getLangCode();
        if (langCode == null || langCode.length() == 0) {
            // 단말 기본 locale로 설정한다
            langCode = BizboxNextApplication.getLangCode(Locale.getDefault());
        }

        return langCode;
    }

    public void setOptionList() {
        try {
            // Clears the old list first, so after any early return below the previous server
            // options are gone. The list is then empty rather than null, which changes the outcome
            // of isEnableViewer.
            if (optionList != null) {
                optionList.clear();
            }

            if (getNextSContext() == null) {
                return;
            }

            // 서버 버전이 279 이하이면 수행하지 않는다
            if (!getNextSContext().isSetUpVersionCheck(CodeCollection.SERVER_VERSION_COMMON_OPTION)) {
                Loger.LOGe(getClass().getSimpleName(), "--- setOptionList() return !! 서버버전이 279이하..");
                return;
            } else {
                Loger.LOGe(getClass().getSimpleName(), "--- setOptionList() getNextSContext().getSetupVersionSeq():" + getNextSContext().getSetupVersionSeq());
            }

            // The parsed list replaces the field only if parsing succeeds; if toBeanObject throws,
            // the catch clears the previous list instead.
            optionList = JacksonJsonUtils.toBeanObject(getNextSContext().getOptionList(), new TypeReference<ArrayList<OptionData>>() {
            });

            // Runs after parsing so that seeEmployeeType reads the new options. 1 stores
            // "Position", any other non-zero value stores "Duty", and 0 leaves the saved
            // preference untouched.
            int employeeType = seeEmployeeType();
            if (employeeType != 0) {
                EmpViewType empViewType = new EmpViewType();
                if (employeeType == 1) {
                    empViewType.setType("Position");
                } else {
                    empViewType.setType("Duty");
                }
                empViewType.setSelected(true);

                SettingSharedPreferences.getInstance(this).setSettingEmpViewType(empViewType);
            }

        } catch (Exception e) {
            // An exception thrown after the assignment, such as one from saving the preference,
            // also clears the newly parsed list, so every option check goes back to its defaults.
            e.printStackTrace();
            if (optionList != null) {
                optionList.clear();
            }
        }
    }

    /**
     * 옵션 적용여부 체크
     */
    public boolean isEnableOption(OptionCode optionCode) {
        // A null list or an option ID that is not present counts as enabled. The first entry with
        // a matching ID decides.
        if(optionList == null){
            //설정값이 null이면 true처리
            return true;
        }

        for (OptionData opData : optionList) {
            if(optionCode.equals(opData.getOptionId())){
                Loger.LOGd("BizboxNextApplication", "- - - - - isEnableOption() opData.getOptionId():" + opData.getOptionId());

                return opData.isEnableYn();
            }
        }

        return true;
    }


    /**
     * 뷰어 실행여부 체크
     */
    public boolean isEnableViewer(Activity activity, String strFilePathSeq, int viewerType, boolean isConsiderBothChk){
        // Same check with isSaveToDeviceOnly set to false.
        return isEnableViewer(activity, strFilePathSeq, viewerType, isConsiderBothChk, false);
    }

    /**
     * 뷰어 실행여부 체크
     */
    public boolean isEnableViewer(Activity activity, String strFilePathSeq, int viewerType, boolean isConsiderBothChk, boolean isSaveToDeviceOnly){
        // Going by the log text, viewerType 1 means download and 2 means direct view. The
        // case-based option takes precedence over the plain viewer option, and if neither is
        // present only the DRM rule applies.
        if(optionList == null){
            //설정값이 null이면 true를 반환한다
            return true;
        }

        OptionData opDataApp400 = null;
        OptionData opDataApp600 = null;
        // The loop has no break, so when an option ID appears twice the last entry wins. The case
        // option is only picked up when the server passes the direct-viewer version check.
        for (OptionData opData : optionList) {

            if(OptionCode.ATTACHFILE_VIEWER.equals(opData.getOptionId())){
                opDataApp400 = opData;
            }

            if(OptionCode.ATTACHFILE_VIEWER_CASE.equals(opData.getOptionId())&& getNextSContext().isSetUpVersionCheck(CodeCollection.SERVER_VERSION_COMMON_OPTION_DOC_DIRECT_VIEWER)){
                opDataApp600 = opData;
            }
        }

        // Case-based path: a device that uses DRM files is refused direct view, an empty path
        // sequence is allowed, and everything else goes to the option with board reply and board
        // group folded into board.
        if(opDataApp600!=null){
            // DRM 파일 사용 단말에서는 바로보기 불가
            if(getNextSContext().isMobileId_From_DrmFileUse()){
                if(viewerType == 2)
                {
                    return false;
                }
            }

            if (StringUtils.isEmptyOrSpace(strFilePathSeq)) {
                Loger.LOGe("BizboxNextApplication", "opDataApp600 isEnableViewer() 000 FilePathSeq 값이 없다. 꼭 있어야 한다....!!!!");
                return true;
            }
            Loger.LOGe("BizboxNextApplication", "opDataApp600 isEnableViewer() 111 strFilePathSeq:" + strFilePathSeq + ", 1:다운,2:바로보기 -- nViewerType:" + viewerType);
            return opDataApp600.isEnableViewer(activity, checkTheOtherFilePathSeq(strFilePathSeq), viewerType, isConsiderBothChk, isSaveToDeviceOnly, getNextSContext());
        }

        // Plain path: for direct view only, a DRM device is refused, an empty sequence is allowed,
        // and only mail, messenger and message sequences go on to the option while the rest are
        // refused. Downloads go straight to the option.
        if(opDataApp400!=null){
            if(viewerType == 2)
            {
                // DRM 파일 사용 단말에서는 바로보기 불가
                if(getNextSContext().isMobileId_From_DrmFileUse()){
                    return false;
                }

                if (StringUtils.isEmptyOrSpace(strFilePathSeq)) {
                    Loger.LOGe("BizboxNextApplication", "opDataApp400 isEnableViewer() 222 FilePathSeq 값이 없다. 꼭 있어야 한다....!!!!");
                    return true;
                }
                Loger.LOGe("BizboxNextApplication", "opDataApp400 isEnableViewer() 333 strFilePathSeq:" + strFilePathSeq + ", 1:다운,2:바로보기 -- nViewerType:" + viewerType);
                // 메일, 메신저(쪽지), 메시지만 옵션값으로 판단하고 나머지는 바로보기 불가
                if(!strFilePathSeq.equals(FilePathSeq.MAIL.value()) && !strFilePathSeq.equals(FilePathSeq.MESSENGER.value()) && !strFilePathSeq.equals(FilePathSeq.MESSAGE.value()))
                    return false;
            }

            return opDataApp400.isEnableViewer(activity, viewerType, isConsiderBothChk, isSaveToDeviceOnly, getNextSContext());
        }

        // DRM 파일 사용 단말에서는 바로보기 불가
        if(getNextSContext().isMobileId_From_DrmFileUse()){
            if(viewerType == 2)
            {
                return false;
            }
            else
                return true;
        }else{
            return true;
        }
    }

    /**
     * 양쪽체크 뷰어 실행여부 체크
     */
    public boolean isEnableViewerBoth(Activity activity, String strFilePathSeq, boolean isConsiderBothChk, boolean bCheckLocalDownload){
        // Same choice between the two options as isEnableViewer, but with no DRM rule or viewer
        // type. The flags are passed through unchanged, and a list with neither option allows the
        // viewer.
        if(optionList == null){
            //설정값이 null이면 true를 반환한다
            return true;
        }

        OptionData opDataApp400 = null;
        OptionData opDataApp600 = null;
        for (OptionData opData : optionList) {

            if(OptionCode.ATTACHFILE_VIEWER.equals(opData.getOptionId())){
                opDataApp400 = opData;
            }

            if(OptionCode.ATTACHFILE_VIEWER_CASE.equals(opData.getOptionId())&& getNextSContext().isSetUpVersionCheck(CodeCollection.SERVER_VERSION_COMMON_OPTION_DOC_DIRECT_VIEWER)){
                opDataApp600 = opData;
            }
        }

        if(opDataApp600!=null){
            if (StringUtils.isEmptyOrSpace(strFilePathSeq)) {
                Loger.LOGe("BizboxNextApplication", "isEnableViewerBoth() 444 FilePathSeq 값이 없다. 꼭 있어야 한다....!!!!");
                return true;
            }
            Loger.LOGe("BizboxNextApplication", "opDataApp600 isEnableViewerBoth() 555 strFilePathSeq:" + strFilePathSeq);
            return opDataApp600.isEnableViewerBoth(activity, checkTheOtherFilePathSeq(strFilePathSeq), isConsiderBothChk, bCheckLocalDownload, getNextSContext());
        }

        if(opDataApp400 !=null){
            return opDataApp400.isEnableViewerBoth(activity,  isConsiderBothChk, bCheckLocalDownload, getNextSContext());
        }

        return true;
    }

    /**
     * 사람보기 설정값을 확인 (옵션설정을 조회해서 사람보기 설정값을 체크한다)
     *
     * @return 0:디폴트, 1:직위, 2:직책
     */
    public int  seeEmployeeType() {
        // The first SEE_EMPLOYEE_TYPE entry decides; a null list or a missing option gives 0, so
        // setOptionList leaves the stored view type alone.
        if(optionList == null){
            //설정값이 null이면 0(디폴트)반환
            return 0;
        }

        for (OptionData opData : optionList) {
            if(OptionCode.SEE_EMPLOYEE_TYPE.equals(opData.getOptionId())){
                return opData.seeEmployeeType();
            }
        }

        return 0;
    }

    /**
     * 생일설정 확인 (옵션설정을 조회해서 생일설정을 체크한다)
     *
     * @return 0:설정안함, 1:음력만, 2:양력만, 3:둘다
     */
    public int  seeBirthDayType() {
        // The default is 1 both when the list is null and when the option is missing, not 0.
        if(optionList == null){
            //설정값이 null이면 1(음력)반환
            return 1;
        }

        for (OptionData opData : optionList) {
            if(OptionCode.SEE_BIRTHDAY_TYPE.equals(opData.getOptionId())){
                return opData.seeBirthDayType();
            }
        }

        return 1;
    }

    /**
     * 업무별로 파일업로드 사이즈 제한을 확인
     */
    public boolean isFileUploadLimit(Activity activity, String strFilePathSeq, ArrayList<AttFileInfo> listAttFile, boolean isConsiderBothChk){
        // Any missing input reports that the limit is not exceeded. Only the first upload-limit
        // option is consulted, after board sub-sequences have been folded into board.
        if(optionList == null
                || StringUtils.isEmptyOrSpace(strFilePathSeq)
                || listAttFile == null || listAttFile.size() == 0){
            //설정값이 null이면 false처리
            return false;
        }

        strFilePathSeq = checkTheOtherFilePathSeq(strFilePathSeq);

        boolean isOverLimitSize = false;
        for (OptionData opData : optionList) {
            if(OptionCode.ATTACHFILE_UPLOAD_LIMIT.equals(opData.getOptionId())){
                isOverLimitSize = opData.isFileUploadLimit(activity, strFilePathSeq, listAttFile, isConsiderBothChk);
                break;
            }
        }
        return isOverLimitSize;
    }

    /**
     * 전송데이터 제한값 가져오기
     *
     * @param strFilePathSeq
     * @param nLimitType
     * @return
     */
    public long getLimitValue(String strFilePathSeq, int nLimitType){
        // Null list, empty sequence and a missing upload-limit option all return 0. nLimitType is
        // passed on unchanged to OptionData.
        if(optionList == null
                || StringUtils.isEmptyOrSpace(strFilePathSeq)){
            //설정값이 null이면 0 반환
            return 0;
        }
        Loger.LOGd("BizboxNextApplication", "getLimitValue() strFilePathSeq:" + strFilePathSeq + ", nLimitType:" + nLimitType);
        strFilePathSeq = checkTheOtherFilePathSeq(strFilePathSeq);

            for (OptionData opData : optionList) {
            if(OptionCode.ATTACHFILE_UPLOAD_LIMIT.equals(opData.getOptionId())){
                return opData.getLimitValue(strFilePathSeq, nLimitType);
            }
        }

        return 0;
    }

    /**
     * 기업대문 , 기업대문 댓글 경우
     * 옵션관리에서는 동일한 경우이므로 같은 값을 가져오도록 기업대문 시퀀스로 변경해준다
     * @param strFilePathSeq
     * @return
     */
    private String checkTheOtherFilePathSeq(String strFilePathSeq){
        // Board reply and board group share board's option settings. For example, the BOARD_REPLY
        // value becomes the BOARD value, and any other sequence is returned unchanged. A null
        // argument throws, so callers check for emptiness first.
        if(strFilePathSeq.equals(FilePathSeq.BOARD_REPLY.value()) || strFilePathSeq.equals(FilePathSeq.BOARD_GROUP.value())) {
            strFilePathSeq = FilePathSeq.BOARD.value();
        }

        return strFilePathSeq;
    }

    /**
     * 상태바 색상 변경
     * @param activity
     */
    public static void setSystembarColor(Activity activity) {
        // Only from API 23. The window is updated only when its colour differs from the blue-type
        // colour. The light-status-bar flag is set when that colour equals the white-type colour;
        // otherwise the flags are set to 0, which clears every other system UI visibility flag as
        // well.
        if(activity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systembarColor = GraphicsUtils.getColor(activity, R.color.statusbar_blue_type);
            if(activity.getWindow().getStatusBarColor() != systembarColor) {
                activity.getWindow().setStatusBarColor(systembarColor);
                View decorView = activity.getWindow().getDecorView();
                if(systembarColor == GraphicsUtils.getColor(activity, R.color.statusbar_white_type)) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView.setSystemUiVisibility(0);
                }
            }
        }
    }

    /**
     * A non-null session that fails the version check returns true at once. After that, a missing
     * function list, menu or session returns false.
     */
    public static boolean isWritablePermission(XMenu xmenu, Context context, NextSContext session) {

        if (session != null && !session.isSetUpVersionCheck(9999)) {
            return true;
        }

        if (getMenuFunction() == null || getMenuFunction().isEmpty()) {
            Loger.LOGe("isWritablePermission : FucntionData is null or empty!!!");
            return false;
        }


        if (xmenu == null) {
            Loger.LOGe("isWritablePermission : XMenu is null!!!");
            return false;
        }

        if (session == null) {
            Loger.LOGe("isWritablePermission : SessionData is null!!!");
            return false;
        }

        // Matches on xmenu.name(), not on the function code that isEnableMenu uses. Any matching
        // entry that is disabled returns false, while enabled or unmatched entries move on.
        for (FunctionData functionData : getMenuFunction()) {

            if (!StringUtils.isNullOrEmpty(functionData.getFunctionCd())) {
                if (xmenu.name().equals(functionData.getFunctionCd())) {
                    if (functionData.isEnableYn()) {
                        continue;
                    } else {  // 사용여부 false인 경우
                        return false;
                    }
                }
            }
        }

        EmployeeInfo employeeInfo = getMyEmployeeInfo(context, session);


        if (employeeInfo == null) { // 내 직원 정보가 조회되지 않으면 false 반환
            return false;
        }

        return false;
    }

    /**
     * Points all five focus directions at the same view ID, so key navigation from this view can
     * only move to that target. A null view is ignored.
     */
    public static void setNextFocus_AllDirect(View view, int focusViewId) {
        if (view != null) {
            view.setNextFocusUpId(focusViewId);
            view.setNextFocusDownId(focusViewId);
            view.setNextFocusLeftId(focusViewId);
            view.setNextFocusRightId(focusViewId);
            view.setNextFocusForwardId(focusViewId);
        }
    }

    public static boolean isAppUpdateNeed() {
        return isAppUpdateNeed;
    }

    public static void setAppUpdateNeed(boolean isAppUpdateNeed) {
        BizboxNextApplication.isAppUpdateNeed = isAppUpdateNeed;
    }

    /**
     * app의 패키지 이름단위를 확인해야 할때.. hybrid
     * 폰 & 태블릿 버전 모두 check
     *
     * @param application
     * @return
     */
    public static boolean isAlphaPackageInstalled(Context application) {
        // Android reports a missing package by throwing NameNotFoundException, which is what these
        // probes rely on. From API 30 the package-visibility rules also report as missing any
        // package the manifest does not declare as visible. Here the phone package is tried first
        // and then the tablet package.
        PackageManager pm = application.getPackageManager();
        boolean isAlphaInstalled = false;

        try {
            pm.getPackageInfo(BIZBOXALPHA_PACKAGENAME, PackageManager.GET_ACTIVITIES);
            isAlphaInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAlphaInstalled = false;

            // 폰이 없으면 패드 .. 둘중에 하나가 깔려있지 않을까?
            try {
                pm.getPackageInfo(BIZBOXALPHA_TABLET_PACKAGENAME, PackageManager.GET_ACTIVITIES);
                isAlphaInstalled = true;
            } catch (PackageManager.NameNotFoundException e2) {
                isAlphaInstalled = false;
            }
        }

        return isAlphaInstalled;
    }

    /**
     * alpha 설치 했는지 체크.
     * 폰만!
     *
     * @param application
     * @return
     */
    public static boolean isAlphaPackageInstalledChk(Context application) {
        // Checks the phone package only, so a device with only the tablet package installed gives
        // false here but true from isAlphaPackageInstalled.
        PackageManager pm = application.getPackageManager();
        boolean isAlphaInstalled = false;

        try {
            pm.getPackageInfo(BIZBOXALPHA_PHONE_PACKAGENAME, PackageManager.GET_ACTIVITIES);
            isAlphaInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAlphaInstalled = false;
        }

        return isAlphaInstalled;
    }

    /**
     * Same probe as isPackageInstalled, fixed to one constant package name.
     */
    public static boolean isCubePackageInstalled(Context application) {
        PackageManager pm = application.getPackageManager();
        boolean isCubeInstalled = false;

        try {
            pm.getPackageInfo(KLAGO_PACKAGENAME, PackageManager.GET_ACTIVITIES);
            isCubeInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isCubeInstalled = false;
        }

        return isCubeInstalled;
    }

    /**
     * General form of the probes above; each of them amounts to calling this with its own
     * constant, except that isAlphaPackageInstalled accepts either of two packages.
     */
    public static boolean isPackageInstalled(String packageName, Context application) {
        PackageManager pm = application.getPackageManager();
        boolean isInstalled = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

}
