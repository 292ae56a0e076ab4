/*
 * Acts as the signed-in home screen that owns the lifetime of the MQTT background service.
 * onCreate validates the session, reads the MQTT address from the session data, and starts the
 * service with the address, the group, company and employee sequences, and an app type code. It
 * then queues a redirect check and a cache cleanup on the main-thread handler. onNewIntent runs
 * the same redirect check for later launches, and onDestroy stops the service and releases the
 * organization database and downloader. A static model list backs a case-insensitive device model
 * check.
 */
package com.jalvenix.bizbox.oneffice.phone.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.core.activity.BaseSlidingFragmentActivity;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.main.data.MqttInfo;
import com.jalvenix.bizbox.oneffice.phone.main.helper.LoginDataHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.OrganizationDownloader;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.push.data.ActionType;
import com.jalvenix.bizbox.oneffice.phone.push.data.BasePushData;
import com.jalvenix.bizbox.oneffice.phone.push.data.EventSubType;
import com.jalvenix.bizbox.oneffice.phone.push.data.EventType;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.service.MQTTMotoService;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataResponse;
import com.jalvenix.bizbox.oneffice.phone.utils.MarketVersionCheckUtils;
import com.ixriren.bizbox.next.common.constant.CommonConstant;
import com.ixriren.bizbox.next.common.constant.NotificationAction;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.utils.FileUtils;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MainActivity extends BaseSlidingFragmentActivity { //MQTT Message Listener

    private static final String TAG = MainActivity.class.getSimpleName();
    private static final int REQUEST_OVERLAY_PERMISSION = 10001;
    private BaseFragment fragment;
    /**
     * Created during construction on the UI thread, so every runnable posted through it runs on
     * the main looper.
     */
    private Handler mHandler = new Handler();
    private String mqttIp;
    private String mqttPort;
    /**
     * True from onStart until onStop, marking whether this screen is currently visible.
     */
    private boolean isMainShow = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // When the session is not valid, onCreate stops here, so no MQTT service is started and no
        // redirect or cleanup is queued.
        if (app.checkSessionData(this) == false) return;
        app.setOptionList();
        // sessionData is inherited from the base activity. A missing MQTT record leaves both
        // address fields null, and they are still passed to the service as null extras.
        MqttInfo mqttInfo = LoginDataHelper.getMqttInfo(sessionData);

        if (mqttInfo != null) {
            mqttIp = mqttInfo.getIp();
            mqttPort = mqttInfo.getPort();
        }else{
            mqttIp = null;
            mqttPort = null;
        }
        String appType = null;
        // The code is "52" only when the alpha package check fails and the login type is not
        // PEOPLE_POWER. Every other combination gives "51", for example when the package is
        // installed.
        if(!BizboxNextApplication.isAlphaPackageInstalledChk(this) && sessionData.getLoginAppType() != LoginAppType.PEOPLE_POWER) {
            appType = "52";
        }else{
            appType = "51";
        }

        Intent mqttServiceIntent = new Intent(MainActivity.this, MQTTMotoService.class);
        mqttServiceIntent.putExtra("extra_set_mqtt_ip", mqttIp);
        mqttServiceIntent.putExtra("extra_set_mqtt_port", mqttPort);
        mqttServiceIntent.putExtra("extra_set_mqtt_group_seq", sessionData.getGroupSeq());
        mqttServiceIntent.putExtra("extra_set_mqtt_comp_seq", sessionData.getCompSeq());
        mqttServiceIntent.putExtra("extra_set_mqtt_emp_seq", sessionData.getEmpSeq());
        mqttServiceIntent.putExtra("extra_set_mqtt_app_type", appType);

        // Started here and stopped explicitly in onDestroy, so its run spans this activity's
        // lifetime.
        startService(mqttServiceIntent);//서비스 실행.

        applyMqttPahoServiceBinding();

        // Posting defers the redirect until after onCreate returns, and goDirectPage adds its own
        // 500 ms delay on top of that.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                goDirectPage(getIntent());
            }
        });

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clears the contents of an app cache directory on the main thread after startup
                // has finished.
                FileUtils.deleteFileInDirectory(BizboxNextApplication.getExternalCacheDir(getApplicationContext(), 14));
            }
        });

        // Records the result on the application in both cases, so a true value from an earlier
        // check is overwritten with false when no update is needed.
        if (MarketVersionCheckUtils.isVersionNeedUpdate(this)) {
            BizboxNextApplication.setAppUpdateNeed(true);
        }else{
            BizboxNextApplication.setAppUpdateNeed(false);
        }
    }

    @Override
    protected void onResume() {
        initCreatFragment();
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        isMainShow = true;
        BizboxNextApplication.setSystembarColor(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Loger.LOGd(TAG, "onNewIntent() ------------------ Intent is Null? :"+(intent == null));
        // A new intent is ignored once the session has become invalid, so redirects run only for a
        // valid session.
        if(((BizboxNextApplication) getApplicationContext()).checkSessionData(this) == false) return;
        goDirectPage(intent);
    }

    /**
     * Does nothing unless the intent carries redirect_action, and otherwise does its work 500 ms
     * later. When redirect_event_type is present, it rebuilds the push payload and opens its
     * detail view, but only if data, type and sub type are all non-empty. Otherwise it builds an
     * intent for the action string, copies optional data and bundle extras, and starts it. The
     * redirect extras are removed afterwards in both branches, so a later call with the same
     * intent, for example from getIntent(), finds no redirect_action and does nothing.
     */
    private void goDirectPage(final Intent intentData) {
        if(intentData.hasExtra("redirect_action")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActionType actionType = ActionType.getActionType(intentData.getStringExtra("redirect_action_type"));
                    if(intentData.hasExtra("redirect_event_type")) {
                        String eventType = intentData.getStringExtra("redirect_event_type");
                        String eventSubType = intentData.getStringExtra("redirect_event_sub_type");
                        String eventData = intentData.getStringExtra("redirect_data");

                        if (StringUtils.isNotNullString(eventData) && StringUtils.isNotNullString(eventType) && StringUtils.isNotNullString(eventSubType)) {
                            EventType realEventType = EventType.getEventType(eventType);
                            EventSubType realEventSubType = EventSubType.getEventSubType(eventSubType);
                            BasePushData pushData = PushMessageData.getPushData(realEventType, eventData);
                            BizboxNextApplication.showRedirectDetailView(MainActivity.this, realEventType, realEventSubType, pushData, actionType);
                        }
                    }else{
                        String action = intentData.getStringExtra("redirect_action");
                        try {
                            Intent redirectIntent = IntentBuilder.gotoAction(true, action, getBaseContext());
                            if(intentData.hasExtra("redirect_data")) {
                                String data = intentData.getStringExtra("redirect_data");
                                if (StringUtils.isNotNullString(data)) {
                                    redirectIntent.putExtra("redirect_data", data);
                                }
                            }
                            if (intentData.hasExtra("redirect_bundle_data")) {
                                Bundle bundle = intentData.getBundleExtra("redirect_bundle_data");
                                if(bundle != null && !bundle.isEmpty()) {
                                    redirectIntent.putExtras(bundle);
                                }
                            }
                            // When data2 is present, every extra of the incoming intent is copied,
                            // including the redirect keys themselves. This overwrites any
                            // same-named values copied just above.
                            if (intentData.hasExtra("data2")) {
                                Bundle bundle = intentData.getExtras();
                                if(bundle != null && !bundle.isEmpty()) {
                                    redirectIntent.putExtras(bundle);
                                }
                            }
                            startActivity(redirectIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    intentData.removeExtra("redirect_action");
                    intentData.removeExtra("redirect_event_type");
                    intentData.removeExtra("redirect_event_sub_type");
                    intentData.removeExtra("redirect_data");
                    intentData.removeExtra("redirect_bundle_data");
                }
            }, 500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isMainShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Also runs when onCreate returned early without starting the service; in that case
        // stopService has nothing to stop.
        stopService(new Intent(MainActivity.this, MQTTMotoService.class));//서비스 종료
        Loger.LOGd(TAG, "onDestroy() /****************************** MqttPahoService stopService() ------------");
        if(OrganizeHelper.getInstance(this).isOpenDB()) {
            OrganizeHelper.getInstance(this).closeDb();
        }
        CommonConstant.clear(this);

        OrganizationDownloader organizationDownloader = OrganizationDownloader.getInstance(this);
        if (organizationDownloader != null) {
            organizationDownloader.clearTask();
        }
    }

    @Override
    public void onMQTTConnectionMessageListener(String topic, MQTTDataResponse message) {
        super.onMQTTConnectionMessageListener(topic, message);
    }

    @Override
    public NotificationAction onPushMessageReceive(PushMessageData pushMessageData) {
        return super.onPushMessageReceive(pushMessageData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initCreatFragment() {
    }

    public void onSetting(View v) {
    }

    /**
     * Entries are stored upper-cased so that isGalluxyNoteModel can compare against its
     * upper-cased input. Any entry added later must also be upper case to match.
     */
    public final static List<String> INCLUDE_GALLUXY_NOTE_MODEL = new ArrayList<>();

    static {
        INCLUDE_GALLUXY_NOTE_MODEL.add(("SM-N950N").toUpperCase());

    }

    /**
     * Returns false for null or empty input. Otherwise it matches case-insensitively: "sm-n950n"
     * becomes "SM-N950N" and returns true.
     */
    public static boolean isGalluxyNoteModel(String model){
        if(model == null || model.length() == 0){
            return false;
        }
        model = model.toUpperCase();     // To upper case
        return INCLUDE_GALLUXY_NOTE_MODEL.contains(model);
    }
}
