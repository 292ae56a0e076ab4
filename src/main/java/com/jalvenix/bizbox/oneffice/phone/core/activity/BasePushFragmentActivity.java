/*
 * Base activity that routes server pushes and MQTT traffic to the visible fragments, and lets
 * subclasses bind to MQTTMotoService. Push bundles reach it through the listener set on
 * BizboxGCMReceiver in onStart. The fragments' answers decide which NotificationAction is
 * returned. Subclasses call applyMqttPahoServiceBinding, after which topic add and remove requests
 * travel to the service as Messenger messages, and replies come back to MqttResponseHandler.
 * Broadcast connection events arrive through MQTTServiceReceiverBinder and are fanned out to
 * visible BaseFragments. onDestroy undoes both the binding and the receiver registration.
 */
package com.jalvenix.bizbox.oneffice.phone.core.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermission;
import com.jalvenix.bizbox.oneffice.phone.push.BizboxGCMReceiver;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.service.MQTTMotoService;
import com.jalvenix.bizbox.oneffice.phone.service.MQTTServiceReceiverBinder;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTConnectionStatusType;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.common.constant.NotificationAction;
import com.ixriren.bizbox.next.common.receiver.OnGCMReceiveListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BasePushFragmentActivity extends FragmentActivity implements MQTTServiceReceiverBinder.OnMQTTReponseListener {

    private final String CAPTURE_DATEFORMAT_SAVE_FILE = "yyyy_MM_dd_hhmmss";

    /**
     * Non-null only between a successful bind and the next unbind; its receiver is registered with
     * this activity as the OnMQTTReponseListener.
     */
    private MQTTServiceReceiverBinder mqttServiceReceiverBinder;
    private static final String TAG = "BasePushFragmentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state means the FragmentManager restores no fragments after
        // recreation, so subclasses rebuild them; this must run before super.onCreate, which is
        // where that state is read.
        if (savedInstanceState != null && savedInstanceState.containsKey("android:support:fragments")) {
            savedInstanceState.remove("android:support:fragments");
            Loger.LOGe(TAG, "!!!!! savedInstanceState Fragment Info DELETE!!!!!!! FRAGMENTS_TAG:android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        // Without the alpha package the orientation follows the activity beneath; with it the
        // screen is locked to portrait.
        if (!BizboxNextApplication.isAlphaPackageInstalledChk(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // A fresh listener is handed over on every start, so push bundles are wrapped in
        // PushMessageData and answered by this instance's onPushMessageReceive.
        BizboxGCMReceiver.setListener(new OnGCMReceiveListener() {
            @Override
            public NotificationAction onReceive(Bundle bundle) {
                PushMessageData pushMessageData = new PushMessageData(bundle);
                return onPushMessageReceive(pushMessageData);
            }
        });
        // Checked on every start, so a permission revoked while the app was in the background
        // sends the user back to login.
        if (!CheckPermission.isEssentialPermission(this)) {
            IntentActionConfig.goLogin(this, true, null);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this activity resolve through the context returned by setLangCode rather
        // than the raw base context.
        super.attachBaseContext(BizboxNextApplication.setLangCode(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; it is also safe when binding never happened, because both
        // steps are guarded.
        applyMqttPahoServiceUnBinding();
    }

    /**
     * Set only when bindService returns true, and it guards against double binding and against
     * unbinding a connection that was never made.
     */
    private boolean isBind = false;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; topic requests return
     * false while it is null.
     */
    private Messenger mServiceMessenger = null;
    /**
     * Passed as replyTo on every outgoing message, so all service replies land in
     * MqttResponseHandler on the Looper of the thread that built the activity.
     */
    private final Messenger mMqttReplyMessenger = new Messenger(new MqttResponseHandler(this));

    private ServiceConnection mMqttServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The first message after connecting uses what 0 with an empty bundle, which hands the
            // service the reply Messenger before any topic request is sent.
            mServiceMessenger = new Messenger(service);
            Bundle data = new Bundle();
            Message replyMessage = Message.obtain(null, 0);
            replyMessage.setData(data);
            replyMessage.replyTo = mMqttReplyMessenger;
            try {
                mServiceMessenger.send(replyMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceMessenger = null;
        }
    };

    /**
     * Static, and holding the activity weakly, so queued replies do not keep a destroyed activity
     * alive; replies that arrive after collection are silently dropped.
     */
    private static class MqttResponseHandler extends Handler {
        private final WeakReference<BasePushFragmentActivity> mActivity;

        public MqttResponseHandler(BasePushFragmentActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BasePushFragmentActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Codes 0 to 3 share one reply shape, a boolean under "status" that is only
                    // logged; the requesting methods never see it.
                    case 0:
                    case 1: //Mqtt Topic Add
                    case 2: //Mqtt Topic Remove
                    case 3:
                        Bundle data = msg.getData();
                        if (data != null) {
                            // Bundle.getBoolean yields false when the key is absent, so a reply
                            // without "status" is logged as a failure.
                            Boolean statusValue = data.getBoolean("status");
                            if (!statusValue) {
                                Loger.LOGe_Mqtt(TAG, "실패.", null);
                            } else {
                                Loger.LOGd_Mqtt(TAG, "성공.");
                            }
                        } else
                            Loger.LOGd_Mqtt(TAG, "Bundle is Null.");
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }


    /**
     * Returns true only when the request was handed to the service; the outcome arrives later as a
     * what 1 reply. Before the connection exists it returns false and nothing is queued for retry.
     */
    public boolean addMqttTopicName(String strTopic) {
        Loger.LOGd_Mqtt(TAG, "addMqttTopicName() mServiceMessenger:" + mServiceMessenger);
        Loger.LOGd_Mqtt(TAG, "addMqttTopicName() strTopic:" + strTopic);

        Bundle data = new Bundle();
        data.putCharSequence("topic", strTopic);
        Message replyMessage = Message.obtain(null, 1);
        replyMessage.setData(data);
        replyMessage.replyTo = mMqttReplyMessenger;
        try {
            if (mServiceMessenger == null)
                return false;
            mServiceMessenger.send(replyMessage);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mirror of addMqttTopicName using what 2, with the same false result when not yet connected
     * or when the send throws RemoteException.
     */
    public boolean removeMqttTopicName(String strTopic) {
        Loger.LOGd_Mqtt(TAG, "removeMqttTopicName() mServiceMessenger:" + mServiceMessenger);
        Loger.LOGd_Mqtt(TAG, "removeMqttTopicName() strTopic:" + strTopic);
        Bundle data = new Bundle();
        data.putCharSequence("topic", strTopic);
        Message replyMessage = Message.obtain(null, 2);
        replyMessage.setData(data);
        replyMessage.replyTo = mMqttReplyMessenger;
        try {
            if (mServiceMessenger == null)
                return false;
            mServiceMessenger.send(replyMessage);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onMQTTConnectionStatusListener(MQTTConnectionStatusType statusType) {
        Loger.LOGi_Mqtt(TAG, "(onMQTTConnectionStatusListener)"
                + "statusType : " + statusType);

        // Only the manager's current fragments are scanned, not getAllFragments, and hidden or
        // detached BaseFragments miss the event.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments == null || fragments.isEmpty())
            return;

        for (Fragment fragment : fragments) {
            if (fragment != null && (fragment instanceof BaseFragment)) {
                BaseFragment baseFragment = (BaseFragment) fragment;

                if (baseFragment.isVisible()) {
                    baseFragment.onMQTTConnectionStatusListener(statusType);
                }
            }
        }
    }

    @Override
    public void onMQTTConnectionMessageListener(String topicName, MQTTDataResponse mqttDataResponse) {
        Loger.LOGi_Mqtt(TAG, "(onMQTTConnectionMessageListener)"
                + "topicName : " + topicName + ", mqttDataResponse : " + mqttDataResponse);

        // Same visible-BaseFragment fan-out as the status callback; every visible fragment
        // receives the message, with no early stop.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments == null || fragments.isEmpty())
            return;

        for (Fragment fragment : fragments) {
            if (fragment != null && (fragment instanceof BaseFragment)) {
                BaseFragment baseFragment = (BaseFragment) fragment;

                if (baseFragment.isVisible()) {
                    baseFragment.onMQTTConnectionMessageListener(topicName, mqttDataResponse);
                }
            }
        }
    }

    @Override
    public void onMQTTPushMessageDataListener(PushMessageData pushMessageData) {
        Loger.LOGi_Mqtt(TAG, "(onMQTTPushMessageDataListener)"
                + "pushMessageData : " + pushMessageData);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments == null || fragments.isEmpty())
            return;

        // Visibility is tested before the type here, with the same outcome as the two callbacks
        // above.
        for (Fragment fragment : fragments) {
            if (fragment != null
                    && fragment.isVisible()
                    && (fragment instanceof BaseFragment)) {
                ((BaseFragment) fragment).onMQTTPushMessageDataListener(pushMessageData);
            }
        }
    }

    /**
     * The default action comes from the push's view type, or NONE for null data. The first visible
     * BaseFragment that returns a non-null action different from that default overrides it and
     * ends the scan. For example, with a default of NONE, if fragment A returns NONE and fragment
     * B returns a different action, B's action is returned and later fragments are never asked.
     */
    public NotificationAction onPushMessageReceive(PushMessageData pushMessageData) {
        Loger.LOGi_Push(TAG, "(onPushMessageReceive)"
                + "pushMessageData : " + pushMessageData);
        NotificationAction returnAction = NotificationAction.NONE;
        if (pushMessageData == null)
            returnAction = NotificationAction.NONE;
        else
            returnAction = BizboxGCMReceiver.getNotificationAction(pushMessageData.getViewType());

        // Unlike the MQTT callbacks, this includes back-stack fragments found by tag, so nested
        // flows can claim the push as well.
        List<Fragment> fragments = getAllFragments(getSupportFragmentManager());

        if (fragments == null || fragments.isEmpty()) {
            return returnAction;
        }

        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (!fragment.isVisible())
                    continue;
                if (fragment instanceof BaseFragment) {
                    NotificationAction tmpNotificationAction = ((BaseFragment) fragment).onPushMessageReceive(pushMessageData);
                    if (tmpNotificationAction != null && (tmpNotificationAction != returnAction)) {
                        // 처리한 fragment 중에 Action이 지정된 fragment의 onPushMessageReceive(pushMessageData)에서 원하는 Action을 지정해서 보낸 경우
                        returnAction = tmpNotificationAction;
                        break;
                    }
                }
            }
        }

        return returnAction;
    }

    /**
     * Protected so subclasses choose when to connect. Flags 0 omit BIND_AUTO_CREATE, so the bind
     * does not start the service itself, and onServiceConnected fires only once the service is
     * running.
     */
    protected void applyMqttPahoServiceBinding() {
        Loger.LOGd_Mqtt(TAG, "applyMqttPahoServiceBinding()");
        if (isBind) {
            Loger.LOGd_Mqtt(TAG, "applyMqttPahoServiceBinding() isBind가 true인데 또 들어왔어.");
            return;
        }
        Intent intent = new Intent(this, MQTTMotoService.class);
        if (bindService(intent, mMqttServiceConnection, 0)) {
            // Any receiver left from an earlier attempt is unregistered first, so at most one
            // registration exists per activity.
            if (mqttServiceReceiverBinder != null) {
                mqttServiceReceiverBinder.unRegisterMQTTReceiver(this);
                mqttServiceReceiverBinder = null;
            }
            mqttServiceReceiverBinder = new MQTTServiceReceiverBinder(this, this);
            mqttServiceReceiverBinder.regitMQTTReceiver();
            isBind = true;
        } else {
            isBind = false;
        }
    }

    protected void applyMqttPahoServiceUnBinding() {
        Loger.LOGd_Mqtt(TAG, "applyMqttPahoServiceUnBinding() isBind:" + isBind);
        // The receiver is released even when isBind is false, covering a receiver left registered
        // without a live binding.
        if (mqttServiceReceiverBinder != null) {
            mqttServiceReceiverBinder.unRegisterMQTTReceiver(this);
            mqttServiceReceiverBinder = null;
        }
        if (isBind) {
            unbindService(mMqttServiceConnection);
            isBind = false;
        }
    }

    //Handle notification
    public void cancelNotification(int notifyId) {
        String service = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getSystemService(service);
        nMgr.cancel(notifyId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds an ordered list without duplicates: first back-stack fragments, in push order,
     * located by treating each entry name as a fragment tag, then the manager's remaining
     * fragments, such as those shown by replace without addToBackStack. Never returns null; a null
     * manager yields an empty list.
     */
    public List<Fragment> getAllFragments(FragmentManager fragmentManager) {
        int nStackEntrySize = 0;
        int nFragmentSize = 0;
        // fragment 스택에 들어온 순서대로 프래그먼트 추가.
        List<Fragment> fragments = new ArrayList<>();
        if (fragmentManager == null)
            return fragments;
        nStackEntrySize = fragmentManager.getBackStackEntryCount();
        if (nStackEntrySize > 0) {
            for (int i = 0; i < nStackEntrySize; i++) {
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
                if (entry == null)
                    continue;
                // Entries pushed with a null name cannot be matched to a tag and are skipped, so
                // their fragments appear only if getFragments lists them.
                if (entry.getName() == null)
                    continue;
                Fragment findFragment = fragmentManager.findFragmentByTag(entry.getName());
                if (findFragment != null) {
                    fragments.add(findFragment);
                }
                Loger.LOGi(TAG, "getAllFragments() entry.getName(" + i + ")=" + entry.getName() + " findFragment=" + findFragment);
            }
        }

        // fragment 스택에 넣지 않고 replace 사용하여 표시로 추가.
        List<Fragment> listGetFragmentList = fragmentManager.getFragments();
        if (listGetFragmentList != null) {
            Fragment fragment = null;
            nFragmentSize = listGetFragmentList.size();
            for (int i = 0; i < nFragmentSize; i++) {
                fragment = listGetFragmentList.get(i);
                Loger.LOGi(TAG, " getAllFragments() StackEntry contains=" + fragments.contains(fragment) + " getFragments fragment(" + i + ")=" + fragment);
                // contains uses equals, which keeps fragments found through the back stack from
                // being added twice.
                if (!fragments.contains(fragment)) {
                    fragments.add(fragment);
                }
            }
        }

        // The overlap figure is stack entries plus manager fragments minus the result. With 2
        // entries and 3 fragments, 2 of them shared, the result holds 3, and the overlap is
        // 2+3-3=2. Entries whose fragment was not found also inflate this figure.
        Loger.LOGi(TAG, "getAllFragments() Return Total Count ===> " + fragments.size() + " stackSize = " + nStackEntrySize + " getFragments().size = " + nFragmentSize + " ### Overlap count ===> " + (nStackEntrySize + nFragmentSize - fragments.size()));

        return fragments;
    }
}
