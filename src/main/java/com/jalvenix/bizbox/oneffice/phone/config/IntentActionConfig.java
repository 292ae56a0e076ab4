/*
 * Holds the intent action names and extra keys the app uses to route between screens, and builds
 * or starts the intents for login, the main screen, file viewing, file sharing, SMS and camera
 * capture. Every action and viewer string is built when the class loads, from one prefix plus a
 * suffix, while the extra keys are plain literals. goMainRedirect packs a target action and its
 * data into extras and hands them to goMain, so the main screen is told what to open next. The
 * file intents get their URI from getFileProviderUri, which returns a FileProvider content URI on
 * Android 7 and later and a file URI before that, and they add a read grant. MIME types come from
 * FileUtils, but when the type string appears inside the file name, a small extension table
 * decides the type instead.
 */
package com.jalvenix.bizbox.oneffice.phone.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.main.LoginNewActivity;
import com.jalvenix.bizbox.oneffice.phone.main.ProgressActivity;
import com.jalvenix.bizbox.oneffice.phone.oneffice.OnefficeMainActivity;
import com.ixriren.bizbox.next.common.utils.FileUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Everything here is static, and the only state is constants, so the methods can be called from
 * any context without an instance.
 */
public class IntentActionConfig {
    private static final String TAG = IntentActionConfig.class.getSimpleName();

    /**
     * Every ACTION_ constant and viewer name below is this prefix plus a suffix. For example
     * ACTION_MAIL_BOX is "com.jalvenix.bizbox.oneffice.phone.action.MAIL_BOX". Changing it changes
     * all of them at once.
     */
    private static String getCallActionName(){
        return "com.jalvenix.bizbox.oneffice.phone.action";
    }

    /**
     * goMainRedirect writes EXTRA_REDIRECT_ACTION and EXTRA_REDIRECT_BUNDLE_DATA; the other
     * redirect keys are only declared here, and the values must match whatever reads them on the
     * receiving side.
     */
    public static final String EXTRA_REDIRECT_ACTION= "redirect_action";
    public static final String EXTRA_REDIRECT_DATA= "redirect_data";
    public static final String EXTRA_REDIRECT_BUNDLE_DATA= "redirect_bundle_data";

    public static final String EXTRA_REDIRECT_ACTION_TYPE= "redirect_action_type";
    public static final String EXTRA_REDIRECT_TYPE= "redirect_type";
    public static final String EXTRA_REDIRECT_EVENT_TYPE= "redirect_event_type";
    public static final String EXTRA_REDIRECT_EVENT_SUB_TYPE= "redirect_event_sub_type";

    public static final String EXTRA_TITLE= "extra_title";
    /**
     * goLogin always writes this boolean, whatever the bundle it is given holds.
     */
    public static final String EXTRA_LOGOUT= "extra_logout";

    /**
     * These fields are static final but not compile-time constants, because each calls
     * getCallActionName(); they are set during class initialization and cannot be used as switch
     * case labels.
     */
    public static final String ACTION_MAIL_BOX = getCallActionName() + ".MAIL_BOX";
    public static final String ACTION_MAIL_LIST = getCallActionName() + ".MAIL_LIST";
    public static final String ACTION_MAIL_VIEW = getCallActionName() + ".MAIL_VIEW";
    public static final String ACTION_MAIL_WRITE = getCallActionName() + ".MAIL_WRITE";
    public static final String ACTION_MAIL_SEARCH = getCallActionName() + ".MAIL_SEARCH";
    public static final String ACTION_MAIL_WRITE_REPLY = getCallActionName() + ".MAIL_WRITE_REPLY";
    public static final String ACTION_MAIL_WRITE_ALL_REPLY = getCallActionName() + ".MAIL_WRITE_ALL_REPLY";
    public static final String ACTION_MAIL_WRITE_FORWARD = getCallActionName() + ".MAIL_WRITE_FORWARD";
    public static final String ACTION_MAIL_BOX_SELECT = getCallActionName() + ".MAIL_BOX_SELECT";
    public static final String ACTION_MAIL_WRITE_FORWARD_OTHER = getCallActionName() + ".MAIL_WRITE_FORWARD_OTHER";
    public static final String ACTION_MAIL_MAIN = getCallActionName() + ".MAIL_MAIN";
    public static final String ACTION_MAIL_ADDRESS_DETAIL_DIALOG = getCallActionName() + ".MAIL_ADDRESS_DETAIL_DIALOG";
    public static final String ACTION_MAIL_ADDRESS_LIST_DIALOG = getCallActionName() + ".MAIL_ADDRESS_LIST_DIALOG";
    /**
     * The string suffix here is MAIL_RECEV_CONFIRM_LIST_DIALOG, which is spelled unlike the field
     * name; anything matching on the string must use that exact value.
     */
    public static final String ACTION_MAIL_RECEIV_CONFIRM_LIST_DIALOG = getCallActionName() + ".MAIL_RECEV_CONFIRM_LIST_DIALOG";
    public static final String ACTION_PERSON_LIST_DIALOG = getCallActionName() + ".PERSON_LIST_DIALOG";

    public static final String ACTION_HOME_MAIN =  getCallActionName()+ ".HOME_MAIN";
    public static final String ACTION_ORGANIZATION_MAIN =  getCallActionName()+ ".ORGANIZATION_MAIN";

    public static final String ACTION_ORGANIZATION_RECENT_CONTACT =  getCallActionName() + ".ORGANIZATION_RECENT_CONTACT";
    public static final String ACTION_ORGANIZATION_PART =  getCallActionName()+ ".ORGANIZATION_PART";
    public static final String ACTION_ORGANIZATION_NAME =  getCallActionName()+ ".ORGANIZATION_NAME";
    public static final String ACTION_ORGANIZATION_MY_GROUP =  getCallActionName()+ ".ORGANIZATION_MY_GROUP";
    public static final String ACTION_ORGANIZATION_INFO =  getCallActionName()+ ".ORGANIZATION_INFO";
    public static final String ACTION_ORGANIZATION_SEARCH =  getCallActionName()+ ".ORGANIZATION_SEARCH";
    public static final String ACTION_ORGANIZATION_COMPANY =  getCallActionName()+ ".ORGANIZATION_COMPANY";

    public static final String ACTION_SCHEDULE_ORG_PART =  getCallActionName()+ ".SCHEDULE_ORG_PART";
    public static final String ACTION_SCHEDULE_ORG_PART_DUTY =  getCallActionName()+ ".SCHEDULE_ORG_PART_DUTY";
    public static final String ACTION_SCHEDULE_ORG_PART_POSITION =  getCallActionName()+ ".SCHEDULE_ORG_PART_POSITION";

    public static final String ACTION_ORGANIZATION_SELECT =  getCallActionName()+ ".ORGANIZATION_SELECT";
    public static final String ACTION_ORGANIZATION_SELECT_EMPLOYEE= getCallActionName()+ ".ORGANIZATION_SELECT_EMPLOYEE";
    public static final String ACTION_ORGANIZATION_SELECT_PART= getCallActionName()+ ".ORGANIZATION_SELECT_PART";
    public static final String ACTION_ORGANIZATION_SELECT_RECIPIENT= getCallActionName()+ ".ORGANIZATION_SELECT_RECIPIENT";
    public static final String ACTION_ORGANIZATION_SELECT_NOTE= getCallActionName() + ".ORGANIZATION_SELECT_NOTE";

    public static final String ACTION_STATUS_WRITE =  getCallActionName() + ".STATUS_WRITE";

    public static final String ACTION_ORGANIZATION_SELECT_FROM_ORG =  getCallActionName()+ ".ORGANIZATION_SELECT_FROM_ORG";
    public static final String ACTION_ORGANIZATION_SELECT_FROM_MESSENGER =  getCallActionName()+ ".ORGANIZATION_SELECT_FROM_MESSENGER";
    public static final String ACTION_ORGANIZATION_SELECT_FROM_MAIL =  getCallActionName()+ ".ORGANIZATION_SELECT_FROM_MAIL";
    public static final String ACTION_ORGANIZATION_SELECT_FROM_SIGN =  getCallActionName()+ ".ORGANIZATION_SELECT_FROM_SIGN";

    public static final String ACTION_DOWNLOAD_FILE_BROWSER = getCallActionName() + ".DOWNLOAD_FILE_BROWSER";
    public static final String ACTION_DOWNLOAD_FILE_MOVE = getCallActionName() + ".DOWNLOAD_FILE_MOVE";

    public static final String ACTION_SETTING_MAIN = getCallActionName() + ".SETTING_MAIN";
    public static final String ACTION_SETTING_ALARM = getCallActionName() + ".SETTING_ALARM";
    public static final String ACTION_SETTING_CHANGE_COMPANY = getCallActionName() + ".SETTING_CHANGE_COMPANY";
    public static final String ACTION_SETTING_PASSWORD = getCallActionName() + ".SETTING_PASSWORD";
    public static final String ACTION_SETTING_PROFILE = getCallActionName() + ".SETTING_PROFILE";
    public static final String ACTION_SETTING_DISPLAY = getCallActionName() + ".SETTING_DISPLAY";
    public static final String ACTION_SETTING_SIGN_PASSWORD = getCallActionName() + ".SETTING_SIGN_PASSWORD";
    public static final String ACTION_SETTING_EMP_VIEW = getCallActionName() + ".SETTING_EMP_VIEW";
    public static final String ACTION_SETTING_NETWORK_USAGE = getCallActionName() + ".SETTING_NETWORK_USAGE";
    public static final String ACTION_SETTING_APP_UPDATE_CHECK = getCallActionName() + ".SETTING_APP_UPDATE_CHECK";
    public static final String ACTION_SETTING_SIGN_TYPE = getCallActionName() + ".SETTING_SIGN_TYPE";
    public static final String ACTION_SETTING_ALARM_PROHIBIT_TIME = getCallActionName() + ".SETTING_ALARM_PROHIBIT_TIME";
    public static final String ACTION_SETTING_ACCOUNT = getCallActionName() + ".SETTING_ACCOUNT";
    public static final String ACTION_SETTING_NOTI = getCallActionName() + ".SETTING_NOTI";
    public static final String ACTION_SETTING_GENERAL = getCallActionName() + ".SETTING_GENERAL";
    public static final String ACTION_SETTING_SIGN = getCallActionName() + ".SETTING_SIGN";
    public static final String ACTION_SETTING_MAIL = getCallActionName() + ".SETTING_MAIL";
    public static final String ACTION_SETTING_ALARM_INHIBIT = getCallActionName() + ".SETTING_ALARM_INHIBIT";
    public static final String ACTION_SETTING_CHATTING = getCallActionName() + ".SETTING_CHATTING";

    public static final String ACTION_IMAGE_SELECT_DIALOG = getCallActionName() + ".IMAGE_SELECT_DIALOG";
    public static final String ACTION_IMAGE_FOLDER_DIALOG = getCallActionName() + ".IMAGE_FOLDER_DIALOG";
    public static final String ACTION_IMAGE_SHOW_DIALOG = getCallActionName() + ".IMAGE_SHOW_DIALOG";
    public static final String ACTION_VIDEO_SELECT_DIALOG = getCallActionName() + ".VIDEO_SELECT_DIALOG";
    public static final String ACTION_VIDEO_PREVIEW_DIALOG = getCallActionName() + ".VIDEO_PREVIEW_DIALOG";
    public static final String ACTION_FILE_SELECT_DIALOG = getCallActionName() + ".FILE_SELECT_DIALOG";

    public static final String ACTION_ATTACH_FILE_LOAD= getCallActionName()+ ".ATTACH_FILE_LOAD";
    public static final String ACTION_ATT_FILE_LIST= getCallActionName()+ ".ATT_FILE_LIST";
    public static final String ACTION_ATTACH_DOC_WEBVIEW= getCallActionName()+ ".ATTACH_DOC_WEBVIEW";

    public static final String ACTION_TOTAL_NOTICE_LIST= getCallActionName() + ".TOTAL_NOTICE_LIST";
    public static final String ACTION_NOTICE_LIST= getCallActionName() + ".NOTICE_LIST";
    public static final String ACTION_NOTICE_TIMELINE_LIST= getCallActionName() + ".NOTICE_TIMELINE_LIST";

    /**
     * Generic payload keys passed between screens; only the string values matter, so a sender and
     * a receiver must use the same constant.
     */
    public static final String EXTRA_DATA= "data";
    public static final String EXTRA_DATA2= "data2";
    public static final String EXTRA_DATA3= "data3";
    public static final String EXTRA_DATA4= "data4";
    public static final String EXTRA_DATA_FORWARD_COMMENT = "forward_comment";
    public static final String EXTRA_DATA5= "data5";
    public static final String EXTRA_DATA_ITEM= "data_item";
    public static final String EXTRA_DATA_REFRESH= "data_refresh";
    public static final String EXTRA_DATE_TIMEINMILLIS= "date_data_TimeInMillis";
    public static final String EXTRA_DATA_BACK_APPEND = "data_back_append";
    public static final String EXTRA_DATA_BACK_DELETE_LIST = "data_back_delete_list";
    public static final String EXTRA_DATA_MODIFY = "data_modify";
    public static final String EXTRA_DATA_MODIFY_GOOGLE = "data_modify_google";
    public static final String EXTRA_DATA_GOOGLE_DEL = "data_google_delete";
    public static final String EXTRA_DATA_PASSWORD = "data_password";
    public static final String EXTRA_DATA_BACK_FAVORITE = "data_back_favorite_list";
    public static final String EXTRA_DATA_BACK_READ_LIST = "data_back_read_list";
    public static final String EXTRA_DATA_BACK_RESERVATION_EVENT = "data_back_reservation_event";
    public static final String EXTRA_COMMENT_COUNT = "comment_count";

    /**
     * The viewer names use the same prefix but a mixed-case suffix, so IMAGE_VIEWER is the prefix
     * followed by ".ImageViewer".
     */
    public static final String WEB_BROWSER= getCallActionName() + ".WEB_BROWSER";
    public static final String IMAGE_VIEWER= getCallActionName() + ".ImageViewer";
    public static final String IMAGE_SLIDING_VIEWER= getCallActionName() + ".ImageSlidingViewer";
    public static final String PDF_VIEWER= getCallActionName() + ".PdfViewer";
    public static final String TIF_VIEWER= getCallActionName() + ".TifViewer";

    /**
     * The field names say CONTACT but the strings use CONTACTS, so ACTION_CONTACT_PHONE ends in
     * ".CONTACTS_PHONE".
     */
    public static final String ACTION_CONTACT_PHONE = getCallActionName() + ".CONTACTS_PHONE";
    public static final String ACTION_CONTACT_PHONE_SEARCH = getCallActionName() + ".CONTACTS_PHONE_SEARCH";
    public static final String ACTION_CONTACT_PHONE_GROUP_SELECT = getCallActionName() + ".CONTACTS_PHONE_GROUP_SELECT";

    public static final String ACTION_CONTACT_REMOTE = getCallActionName() + ".CONTACTS_REMOTE";
    public static final String ACTION_CONTACT_REMOTE_SEARCH = getCallActionName() + ".CONTACTS_REMOTE_SEARCH";
    public static final String ACTION_CONTACT_REMOTE_GROUP_SELECT = getCallActionName() + ".CONTACTS_REMOTE_GROUP_SELECT";
    public static final String ACTION_CONTACT_REMOTE_WRITE = getCallActionName() + ".CONTACTS_REMOTE_WRITE";
    public static final String ACTION_CONTACT_REMOTE_WRITE_TYPE_SELECT = getCallActionName() + ".CONTACTS_REMOTE_WRITE_TYPE_SELECT";
    public static final String ACTION_CONTACT_REMOTE_WRITE_GROUP_SELECT = getCallActionName() + ".CONTACTS_REMOTE_WRITE_GROUP_SELECT";

    public static final String ACTION_TOTAL_SEARCH_MAIN= getCallActionName()+ ".TOTAL_SEARCH_MAIN";

    public static final String ACTION_SKETCH_BROADCAST= getCallActionName()+ ".SKETCH_BROADCAST";

    public static final String ACTION_CHECK_PERMISSION= getCallActionName()+ ".CHECK_PERMISSION";

    public static final String ACTION_FINGER_PRINT_DIALOG= getCallActionName()+ ".FINGER_PRINT_DIALOG";

    public static final String ACTION_ALERT_HELPER_ACTIVITY= getCallActionName()+ ".ALERT_HELPER_ACTIVITY";

    public static final String ACTION_NOTE_SKETCH = getCallActionName() + ".NOTE_SKETCH";


    /**
     * Starts a fresh task at the login screen when argIsLogout is true and at the progress screen
     * otherwise. It copies any extras from data and sets EXTRA_LOGOUT. CLEAR_TASK together with
     * NEW_TASK finishes every activity already in the task before the new one starts, so back
     * navigation cannot reach a screen from before this call.
     */
    public static void  goLogin(Context argContext, boolean argIsLogout, Bundle data){

        Intent  intent;
        if(argIsLogout){
            intent = new Intent(argContext, LoginNewActivity.class);
        }else {
            intent = new Intent(argContext, ProgressActivity.class);
        }
        // Extras from data are copied first, so an EXTRA_LOGOUT key inside data is overwritten by
        // the putExtra that follows.
        if(data != null && !data.isEmpty()){
            intent.putExtras(data);
        }
        intent.putExtra(EXTRA_LOGOUT,argIsLogout);

        int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP ;
        flag |= Intent.FLAG_ACTIVITY_SINGLE_TOP ;
        flag |= Intent.FLAG_ACTIVITY_CLEAR_TASK ;
        flag |= Intent.FLAG_ACTIVITY_NEW_TASK ;
        // setFlags replaces any flags the intent already had rather than adding to them.
        intent.setFlags(flag);

        argContext.startActivity(intent);
        Loger.LOGi(TAG, "########### goLogin ################");
        // getExtras() cannot be null here because EXTRA_LOGOUT was just added; the dump runs after
        // startActivity has been called.
        for(String key : intent.getExtras().keySet()){
            Loger.LOGi(TAG,key + " : " +intent.getExtras().get(key));
        }
        Loger.LOGi(TAG, "######################################");

    }

    /**
     * Brings the main screen forward with params as extras and does nothing for a null context.
     * Unlike goLogin it leaves out CLEAR_TASK: CLEAR_TOP with SINGLE_TOP finishes the activities
     * above an existing main instance and hands it the intent through onNewIntent instead of
     * recreating it. NEW_TASK lets a context that is not an Activity start it.
     */
    public static void goMain(Context context , Bundle params){
        if(context == null){
            return;
        }

        Intent intent = new Intent(context, OnefficeMainActivity.class);
        if(params != null && !params.isEmpty()){
            intent.putExtras(params);
        }
        int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        flag |= Intent.FLAG_ACTIVITY_SINGLE_TOP ;
        flag |= Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.setFlags(flag);

        context.startActivity(intent);
        // Extras are null when params was null or empty, so the log is guarded here, unlike in
        // goLogin.
        if(intent.getExtras() != null){
            Loger.LOGi(TAG, "########### goMain ################");
            for(String key : intent.getExtras().keySet()){
                Loger.LOGi(TAG,key + " : " +intent.getExtras().get(key));
            }
            Loger.LOGi(TAG, "######################################");
        }
    }

    /**
     * Puts actionName under EXTRA_REDIRECT_ACTION and, when it is not empty, data as a nested
     * bundle under EXTRA_REDIRECT_BUNDLE_DATA, then calls goMain. Example: goMainRedirect(ctx,
     * ACTION_MAIL_VIEW, b) starts the main screen with extras redirect_action = prefix +
     * ".MAIL_VIEW" and redirect_bundle_data = b. Nesting keeps b's keys apart from the redirect
     * keys. With a null context goMain returns early, but the log lines below still run.
     */
    public static void goMainRedirect(Context context ,String actionName, Bundle data){
        Bundle params = new Bundle();
        params.putString(EXTRA_REDIRECT_ACTION,actionName);
        if(data != null && !data.isEmpty()) {
            params.putBundle(EXTRA_REDIRECT_BUNDLE_DATA,data);
        }

        IntentActionConfig.goMain(context,params);
        Loger.LOGi(TAG, "########### goMainRedirect ################");
        Loger.LOGi(TAG, "redirectActionName : " + actionName);
        Loger.LOGi(TAG, "redirectDataBundle : " + data);
        Loger.LOGi(TAG, "######################################");

    }

    /**
     * For files that already exist: the result is null unless file is a regular file.
     */
    public static Uri getFileProviderUri(Context context, File file){
        return getFileProviderUri(context, file, false);
    }
    /**
     * Skips the isFile check, for a file that may still be empty or unwritten, such as the camera
     * output in takePictureIntent.
     */
    public static Uri getTempFileProviderUri(Context context, File file){
        return getFileProviderUri(context, file, true);
    }

    /**
     * On API 24 (N) and later the content URI comes from FileProvider with the fixed authority
     * below, which must match a provider the app declares; FileProvider throws
     * IllegalArgumentException for a file outside that provider's configured paths. Older releases
     * get a plain file URI. A non-temp call with a missing file or a directory returns null.
     */
    private static Uri getFileProviderUri(Context context, File file, boolean isTemp){
        Uri uri = null;

        if((isTemp == true)||(file != null && file.isFile())){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                String authority =  "com.jalvenix.bizbox.oneffice.phone.provider";
                uri =  FileProvider.getUriForFile(context, authority , file);
            }else   {
                uri = Uri.fromFile(file);
            }
        }
        return uri;
    }

    //파일뷰어 인텐트
    public static Intent getFileView(Context context, File file){
        return getFileView(context, file, null);
    }

    /**
     * When orgFileName is given it decides the MIME type and the exception check in place of the
     * stored file's name, so a file saved under another name still opens with the type of its
     * original name.
     */
    public static Intent getFileView(Context context, File file , String orgFileName){
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String mimeType = FileUtils.getMimeType(orgFileName != null ? orgFileName :  file.getName());
        // This log runs only when a type was found; it is a trace of the inputs despite the error
        // level.
        if(StringUtils.isNotNullString(mimeType)) {
            Loger.LOGe(TAG, "getFileView() ........ mimeType:" + mimeType + ", file.getAbsolutePath():" + file.getAbsolutePath() + " orgFileName="+orgFileName);
        }

        String orgFileNameTemp = (orgFileName != null) ? orgFileName : file.getName();
        // 마임타입이 파일명에 포함된 경우 확장자로 마임타입을 정의해주는 예외처리루틴
        if(-1 < orgFileNameTemp.lastIndexOf(mimeType)) {
            String ext = FileUtils.getFileExt(orgFileNameTemp);
            if (ext != null) {
                HashMap<String, String> hashMimeType = getExceptionExtention();
                if (hashMimeType.containsKey(ext.toLowerCase())) {
                    mimeType = hashMimeType.get(ext.toLowerCase());
                } else {
                    mimeType = null;
                }
            } else {
                mimeType = null;
            }
        }

        // A null type is passed on as null, leaving the receiving app to work out the type from
        // the URI. The URI itself is null when the file is not a regular file. The read grant lets
        // the viewing app open a content URI.
        intent.setDataAndType(getFileProviderUri(context, file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    //파일전송 인텐트
    public static Intent getFileSend(Context context, File file){
        // Builds a share intent for file. It runs the same name and type exception routine as
        // getFileView, but always on the stored file's name, since there is no original-name
        // parameter.
        Intent intent = new Intent(Intent.ACTION_SEND);
        String mimeType = FileUtils.getMimeType(file.getName());

        String temp = file.getName();


        // 마임타입이 파일명에 포함된 경우 확장자로 마임타입을 정의해주는 예외처리루틴
        if(-1 < temp.lastIndexOf(mimeType)){
            String ext = FileUtils.getFileExt(temp);
            if(ext != null)
            {
                HashMap<String,String> hashMimeType = getExceptionExtention();
                if(hashMimeType.containsKey(ext.toLowerCase())) {
                    mimeType = hashMimeType.get(ext.toLowerCase());
                }else{
                    mimeType = null;
                }
            }
            else
            {
                mimeType = null;
            }
        }

        // The file goes as the provider's URI, with the grant that lets the receiving app read it,
        // as in getFileView. The type is set only when one survived the checks above.
        intent.putExtra(Intent.EXTRA_STREAM, getFileProviderUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if(mimeType != null){
            intent.setType(mimeType);
        }
        return intent;
    }

    /**
     * Opens an SMS composer for every entry in addresses, joined with commas into the sms: URI;
     * for example ["A", "B"] gives "sms:A,B" and an address extra of "A,B". The message goes under
     * both EXTRA_TEXT and sms_body, so a composer that reads either key gets it.
     */
    public static void sendSms(Context context, String message, List<String> addresses){
        String join="";
        if(addresses != null){
            join = TextUtils.join(",", addresses);
        }

        // With null or no addresses the URI is just "sms:" and no address extra is added.
        Uri uri = Uri.parse("sms:"+join);
        Intent intent = new Intent();
        intent.setData(uri);
        if(StringUtils.isNotNullString(message)){
            intent.putExtra(Intent.EXTRA_TEXT,message);
            intent.putExtra("sms_body", message);
        }
        if(StringUtils.isNotNullString(join)){
            intent.putExtra("address",join);
        }
        // From API 19 the intent is ACTION_SENDTO, pinned to the default SMS app when the system
        // reports one and left open to any handler when it reports null; older releases use
        // ACTION_VIEW with the mms-sms directory type.
        if(Build.VERSION.SDK_INT >= 19) {
            intent.setAction(Intent.ACTION_SENDTO);
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            Loger.LOGi(" sendSms defaultSmsPackageName ="+defaultSmsPackageName);
            if (defaultSmsPackageName != null){
                intent.setPackage(defaultSmsPackageName);
            }
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
        }
        // When no app can handle the intent, the ActivityNotFoundException is only printed, so the
        // caller gets no signal that nothing opened.
        try{
            context.startActivity(intent);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * A new map is built on each call. Its keys are lowercase extensions, which is why both
     * callers lower-case the extension before the lookup. The newer Office extensions share the
     * older types, so xlsx and xlsm both map to application/vnd.ms-excel.
     */
    private static HashMap<String, String> getExceptionExtention(){
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("hwp", "application/hwp");
        hashMap.put("doc", "application/msword");
        hashMap.put("docx", "application/msword");
        hashMap.put("xls", "application/vnd.ms-excel");
        hashMap.put("xlsx", "application/vnd.ms-excel");
        hashMap.put("xlsm", "application/vnd.ms-excel");
        hashMap.put("ppt", "application/vnd.ms-powerpoint");
        hashMap.put("pptx", "application/vnd.ms-powerpoint");
        hashMap.put("dwg", "application/acad");
        hashMap.put("log", "text/plain");

        return  hashMap;
    }

    // 사진 촬영
    public static Intent takePictureIntent(Context context, String strFileName){

        if(context == null || strFileName == null || strFileName.trim().length() == 0) {
            return null;
        }

        Intent cameraIntent = null;
        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(context.getPackageManager()) != null)
        {
            // Create the File where the photo should go
            int nLastSlashPos = strFileName.lastIndexOf(File.separator);
            // Parent directories are created before the file; a name with no separator skips this
            // step, and the file is then resolved against the process working directory.
            if(nLastSlashPos != -1 )
            {
                final String strPath = strFileName.substring( 0, nLastSlashPos);
                final File dir = new File( strPath );
                if(dir.exists() == false)
                {
                    dir.mkdirs();
                }
            }
            final File file = new File( strFileName );
            try
            {
                // An existing file is reused; an IOException while creating it is only printed,
                // and the URI is still built through the temp variant, which skips the isFile
                // check.
                if(file.exists() == false)
                {
                    file.createNewFile();
                }
            }catch (IOException e)
            {
                e.printStackTrace();
            }
            Uri uri = getTempFileProviderUri(context, file);
            // EXTRA_OUTPUT makes the camera app write the full-size image to this URI instead of
            // returning a small thumbnail in the result.
            cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, uri);
        }
        return cameraIntent;
    }

}
