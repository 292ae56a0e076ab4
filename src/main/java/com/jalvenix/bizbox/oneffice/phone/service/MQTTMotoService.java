/*
 * Keeps one MQTT client connection alive for the app. It subscribes that client to a group chat
 * topic, a personal topic and a state topic, turns each arriving payload into a data object
 * broadcast inside the app package, and publishes or changes subscriptions when bound clients ask.
 * A start intent, or the saved preferences after a sticky restart, supplies the broker address and
 * identity; onStartCommand derives the client id and topics from them and asks the connection
 * handler to connect. Connection work runs on ConnectionHandler, a Handler on a private
 * HandlerThread. Bound clients send Messages to ClientHandler, which forwards subscribe,
 * unsubscribe and publish requests to ConnectionHandler, and each result goes back to the sender's
 * replyTo Messenger. Lost or failed connections are retried every ten seconds, and connection
 * changes go out as a status broadcast.
 */
package com.jalvenix.bizbox.oneffice.phone.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTConnectionStatusType;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataReponseFactory;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Vector;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

// Recv ChatData Service, Send Publish Data.
public class MQTTMotoService extends Service
{
    private static final String TAG = "MQTTMotoService";

    /**
     * Message.what codes a bound client may send; the trailing comments name the Bundle values
     * each one reads. REGISTER is accepted by ClientHandler but does nothing.
     */
    public static final int REGISTER = 0;			// -> null
    public static final int SUBSCRIBE = 1;		// -> String topic
    public static final int UNSUBSCRIBE = 2;		// -> String topic
    public static final int PUBLISH = 3;			// -> String topic, String message

    /**
     * Bundle keys: TOPIC and MESSAGE carry request strings, which are read as CharSequence and
     * trimmed, and STATUS carries the boolean result in every reply.
     */
    public static final String TOPIC = "topic";
    public static final String MESSAGE = "message";
    public static final String STATUS = "status";

    /**
     * Internal codes handled only by ConnectionHandler; ClientHandler ignores them, so a bound
     * client cannot connect or disconnect through them.
     */
    private static final int CONNECT = 5;		// -> null
    private static final int DISCONNECT = 6;	// -> null

    /**
     * Each key is used both as a start-intent extra and as the preference key under which that
     * value is saved for later restarts.
     */
    public static final String EXTRA_SET_MQTT_IP = "extra_set_mqtt_ip";
    public static final String EXTRA_SET_MQTT_PORT = "extra_set_mqtt_port";
    public static final String EXTRA_SET_MQTT_GROUP_SEQ = "extra_set_mqtt_group_seq";
    public static final String EXTRA_SET_MQTT_COMP_SEQ = "extra_set_mqtt_comp_seq";
    public static final String EXTRA_SET_MQTT_EMP_SEQ = "extra_set_mqtt_emp_seq";
    public static final String EXTRA_SET_MQTT_APP_TYPE = "extra_set_mqtt_app_type";

    /**
     * Actions and extra names for the two broadcasts: received data, made of the topic plus the
     * parsed response object, and connection status, carried as the enum constant's name.
     */
    public static final String MQTT_MSG_RECEIVED_INTENT = "paho.client.mqttv3.MSGRECVD_SCHEDULE";
    public static final String MQTT_MSG_RECEIVED_TOPIC = "paho.client.mqttv3.MSGRECVD_TOPIC";
    public static final String MQTT_MSG_RECEIVED_DATA = "paho.client.mqttv3.MSGRECVD_DATA";
    public static final String MQTT_MQTT_STATUS_INTENT = "paho.client.mqttv3.MQTT_STATUS_SCHEDULE";
    public static final String MQTT_MQTT_STATUS_CODE = "paho.client.mqttv3.MQTT_STATUS_CODE";

    /**
     * Binder handed out by onBind. Its handler is built during construction, on the thread that
     * creates the service, and it holds the service only weakly.
     */
    private final Messenger m_ClientMessenger = new Messenger(new ClientHandler(this));

    /**
     * Created in onCreate and set to null in onDestroy; onRequestMessage and onRepeatConnect check
     * for null, so calls that arrive after destruction are dropped.
     */
    protected ConnectionHandler mConnectionHandler = null;

    private NetworkConnectionIntentReceiver netConnReceiver = null;
    private ConnectivityManager mConnectivityManager = null;

    /**
     * Connection settings from the latest start command; host and port are trimmed only when a
     * connection is made.
     */
    private String strHostName = null;
    private String strPortNumber = null;
    private String strGroupSeq = null;
    private String strCompSeq = null;
    private String strEmpSeq = null;
    private String strAppType = null;
    /**
     * Topics derived in onStartCommand and subscribed again after each successful connect.
     */
    private String strBaseGroupSeqTopic = null;
    private String strBaseEmpSeqTopic = null;
    private String strStateGroupSeqTopic = null;
    /**
     * Group, employee and app type joined by "|"; onConnectClient adds a nanoTime suffix so that
     * each new client gets its own id.
     */
    private String mqttBseClientId = null;

    /**
     * Rebuilt on each start command with the current group and employee; it maps a raw payload to
     * a response object, and a null result means the payload is dropped.
     */
    private MQTTDataReponseFactory mqttDataReponseFactory = null;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate()
    {
        ((BizboxNextApplication) getApplication()).initStickMode();

        Loger.LOGi_Mqtt(TAG, "MqttPahoService Call onCreate()~!!");

        super.onCreate();

        // Connect, subscribe and disconnect work runs on this thread instead of the main thread;
        // onDestroy quits its looper.
        HandlerThread handlerThread = new HandlerThread("MQTTMotoService_Thread");
        handlerThread.start();

        mConnectionHandler = new ConnectionHandler(this, handlerThread.getLooper());
        mConnectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
    }

    @Override
    public void onDestroy()
    {
        // unregister connection lost intent
        try
        {
            // The receiver is registered once in onStartCommand; clearing the field lets a later
            // start register it again.
            if (netConnReceiver != null)
            {
                unregisterReceiver(netConnReceiver);
                netConnReceiver = null;
            }
        }
        catch (Exception e)
        {
            Loger.LOGe_Mqtt(TAG, "unregister failed", e);
        }

        if(null != mConnectionHandler)
        {
            try
            {
                // Closes the client and broadcasts DISCONNECTED before the handler thread stops.
                mConnectionHandler.onDisconnectClient();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                // Quitting the looper ends the HandlerThread and discards queued messages,
                // including pending delayed reconnects, so none of them runs after destruction.
                mConnectionHandler.getLooper().quit();
                mConnectionHandler = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        Loger.LOGd_Mqtt(TAG, ">>>>>  onDestroy() call~!!");

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return m_ClientMessenger.getBinder();
    }

    private boolean isNetworkAvailable() {
        // True only when an active network exists and reports itself connected; onConnectClient
        // uses this to postpone connecting by ten seconds.
        NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The saved values are read before they are overwritten below, so they still hold the
        // previous settings for the change check further down.
        SettingSharedPreferences setting = SettingSharedPreferences.getInstance(getApplicationContext());

        String sharedStrHostName = setting.getStringValue(EXTRA_SET_MQTT_IP);
        String sharedStrPortNumber = setting.getStringValue(EXTRA_SET_MQTT_PORT);
        String sharedStrGroupSeq = setting.getStringValue(EXTRA_SET_MQTT_GROUP_SEQ);
        String sharedStrCompSeq = setting.getStringValue(EXTRA_SET_MQTT_COMP_SEQ);
        String sharedStrEmpSeq = setting.getStringValue(EXTRA_SET_MQTT_EMP_SEQ);
        String sharedStrAppType = setting.getStringValue(EXTRA_SET_MQTT_APP_TYPE);

        // The system passes a null intent when it restarts this START_STICKY service, and the
        // saved settings are then used instead.
        if (intent != null)
        {
            strHostName = intent.getStringExtra(EXTRA_SET_MQTT_IP);
            strPortNumber = intent.getStringExtra(EXTRA_SET_MQTT_PORT);
            strGroupSeq = intent.getStringExtra(EXTRA_SET_MQTT_GROUP_SEQ);
            strCompSeq = intent.getStringExtra(EXTRA_SET_MQTT_COMP_SEQ);
            strEmpSeq = intent.getStringExtra(EXTRA_SET_MQTT_EMP_SEQ);
            strAppType = intent.getStringExtra(EXTRA_SET_MQTT_APP_TYPE);

            // Saved so that a later sticky restart, which has no extras, can rebuild the same
            // connection.
            setting.setStringValue(EXTRA_SET_MQTT_IP, strHostName);
            setting.setStringValue(EXTRA_SET_MQTT_PORT, strPortNumber);
            setting.setStringValue(EXTRA_SET_MQTT_GROUP_SEQ, strGroupSeq);
            setting.setStringValue(EXTRA_SET_MQTT_COMP_SEQ, strCompSeq);
            setting.setStringValue(EXTRA_SET_MQTT_EMP_SEQ, strEmpSeq);
            setting.setStringValue(EXTRA_SET_MQTT_APP_TYPE, strAppType);
        }
        else
        {
            strHostName = sharedStrHostName;
            strPortNumber = sharedStrPortNumber;
            strGroupSeq = sharedStrGroupSeq;
            strCompSeq = sharedStrCompSeq;
            strEmpSeq = sharedStrEmpSeq;
            strAppType = sharedStrAppType;
        }

        // Example: group 10, employee 7 and app type A give the client id base 10|7|A and the
        // topics /10/Chat, /10/7 and /10/State.
        mqttBseClientId = strGroupSeq + "|" + strEmpSeq + "|" + strAppType;

        strBaseGroupSeqTopic =  "/"+ strGroupSeq + "/Chat";	// Chat receive interface
        strBaseEmpSeqTopic = "/" + strGroupSeq + "/" + strEmpSeq; //Notify Receive interface
        strStateGroupSeqTopic = "/"+ strGroupSeq + "/State";	// Emp State

        mqttDataReponseFactory = new MQTTDataReponseFactory(strGroupSeq, strEmpSeq);

        Loger.LOGi_Mqtt(TAG, "(onStartCommand) strHostName : " + strHostName);
        Loger.LOGi_Mqtt(TAG, "(onStartCommand) strPortNumber : " + strPortNumber);
        Loger.LOGi_Mqtt(TAG, "(onStartCommand) strGroupSeq : " + strGroupSeq);
        Loger.LOGi_Mqtt(TAG, "(onStartCommand) strEmpSeq : " + strEmpSeq);
        Loger.LOGi_Mqtt(TAG, "(onStartCommand) strAppType : " + strAppType);
        Loger.LOGi_Mqtt(TAG, "(onStartCommand) strBaseGroupSeqTopic : " + strBaseGroupSeqTopic);
        Loger.LOGi_Mqtt(TAG, "(onStartCommand) strBaseEmpSeqTopic : " + strBaseEmpSeqTopic);
        Loger.LOGi_Mqtt(TAG, "(onStartCommand) strStateGroupSeqTopic : " + strStateGroupSeqTopic);
        Loger.LOGi_Mqtt(TAG, "(onStartCommand) mqttBseClientId : " + mqttBseClientId);

        // An open connection is closed only when host, port, group or employee differs from the
        // saved values; a change in company or app type alone keeps it. The close runs on this
        // calling thread, not on the handler thread.
        if (mConnectionHandler.isConnectMqttClient())
        {
            if (!strHostName.equals(sharedStrHostName) || !strPortNumber.equals(sharedStrPortNumber) ||
                    !strGroupSeq.equals(sharedStrGroupSeq) || !strEmpSeq.equals(sharedStrEmpSeq))
            {
                Loger.LOGi_Mqtt(TAG, "(onStartCommand) m_Connection reset~!!)");
                mConnectionHandler.onDisconnectClient();
            }
        }

        if (netConnReceiver == null)
        {
            netConnReceiver = new NetworkConnectionIntentReceiver();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                registerReceiver(netConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                registerReceiver(netConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }

        // After a close above, no client remains, so CONNECT is queued and the handler builds a
        // new client from the new settings.
        if(mConnectionHandler.isConnectMqttClient() == false)
        {
            Loger.LOGi_Mqtt(TAG, "MqttPahoService onStartCommand() not connection~!!!");
            mConnectionHandler.sendMessage(Message.obtain(null, CONNECT));
        }
        else
        {
            Loger.LOGi_Mqtt(TAG, "MqttPahoService onStartCommand()  Already connected~!!!");
        }

        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to restart the service after it is killed, which leads to
        // the null-intent path above.
        return Service.START_STICKY;
    }

    /**
     * Message.obtain(msg) copies the request, keeping what, data and replyTo, because the looper
     * recycles the original once ClientHandler returns.
     */
    public void onRequestMessage(Message msg)
    {
        if(null == mConnectionHandler) return;
        mConnectionHandler.sendMessage(Message.obtain(msg));
    }

    /**
     * The reply reuses the request's what code and carries the STATUS boolean. When the request
     * had no replyTo, no reply is sent, and a RemoteException, such as one from a client process
     * that has died, is only printed.
     */
    private void replytoClient(Messenger messenger, int msgNum, boolean bSuccess)
    {
        if(messenger != null)
        {
            Bundle replyData = new Bundle();
            replyData.putBoolean(STATUS, bSuccess);
            Message reply = Message.obtain(null, msgNum);
            reply.setData(replyData);

            try
            {
                messenger.send(reply);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached from the MQTT client's callback; synchronized on the service together with
     * broadcastReceivedStatus. setPackage limits delivery to this app.
     */
    synchronized private void broadcastReceivedMessage(String topic, String message)
    {
        MQTTDataResponse recvData = mqttDataReponseFactory.getMQTTDataResponse(message);
        if(recvData == null) return;

        Intent intent = new Intent();
        intent.setAction(MQTT_MSG_RECEIVED_INTENT);
        intent.setPackage(getPackageName());
        intent.putExtra(MQTT_MSG_RECEIVED_TOPIC, topic);
        intent.putExtra(MQTT_MSG_RECEIVED_DATA, recvData);
        sendBroadcast(intent);
    }

    /**
     * Sent for CONNECTED, CONNECTLOST and DISCONNECTED; the extra holds the enum name, for example
     * "CONNECTED".
     */
    synchronized private void broadcastReceivedStatus(MQTTConnectionStatusType status)
    {
        if(status == null) return;

        Intent intent = new Intent();
        intent.setAction(MQTT_MQTT_STATUS_INTENT);
        intent.putExtra(MQTT_MQTT_STATUS_CODE, status.name());
        sendBroadcast(intent);
    }

    private class NetworkConnectionIntentReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Loger.LOGi_Mqtt(TAG, "(NetworkConnectionIntentReceiver) call~!! => " + mConnectionHandler);
        }
    }

    /**
     * Static and holding the service only weakly, so queued messages do not keep a destroyed
     * service alive; once the service is collected, messages are ignored.
     */
    private static class ClientHandler extends Handler
    {
        private final WeakReference<MQTTMotoService> mService;

        public ClientHandler(MQTTMotoService mqttService)
        {
            mService = new WeakReference<>(mqttService);
        }

        @Override
        public void handleMessage(Message msg)
        {
            MQTTMotoService mqttService = mService.get();

            if (mqttService != null)
            {
                // Only SUBSCRIBE, UNSUBSCRIBE and PUBLISH are passed on to ConnectionHandler;
                // every other code is dropped here without a reply.
                switch (msg.what)
                {
                    case MQTTMotoService.REGISTER:
                        break;
                    case MQTTMotoService.CONNECT:
                        break;
                    case MQTTMotoService.SUBSCRIBE:
                    case MQTTMotoService.UNSUBSCRIBE:
                    case MQTTMotoService.PUBLISH:
                        mqttService.onRequestMessage(msg);
                        break;
                    case MQTTMotoService.DISCONNECT:
                        break;
                }
            }
        }
    }

    /**
     * Owns the Paho client and handles its requests on the HandlerThread. It also serves as the
     * client's callback, so connectionLost and messageArrived are invoked by the client's own
     * threads rather than through this looper.
     */
    private class ConnectionHandler extends Handler implements MqttCallback
    {
        /**
         * Ten seconds in milliseconds: the delay between reconnect attempts, also passed to the
         * client's setTimeToWait.
         */
        public static final int RECONNECT_DELAY_TIME = 10000;
        private DzMqttClient mClient = null;
        private MqttConnectOptions mOptions = new MqttConnectOptions();
        /**
         * Topics subscribed on the current connection, used to skip duplicate subscribes; cleared
         * on disconnect and before the default topics are subscribed again.
         */
        private Vector<String> mHistoryTopics = new Vector<>();
        private MQTTConnectionStatusType mConnState = MQTTConnectionStatusType.DISCONNECTED;
        private final WeakReference<MQTTMotoService> mService;

        public ConnectionHandler(MQTTMotoService mqttService, Looper looper)
        {
            super(looper);
            mService = new WeakReference<>(mqttService);
        }

        @Override
        public void connectionLost(Throwable arg0)
        {
            Loger.LOGd_Mqtt(TAG, "connectionLost()-----");

            broadcastReceivedStatus(MQTTConnectionStatusType.CONNECTLOST);

            if(mClient == null)
            {
                onRepeatCreateMqttClientConnect();
                return;
            }

            try
            {
                mqttClientConnect();
            }
            catch (MqttException e)
            {
                e.printStackTrace();
                onRepeatConnect();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken arg0)
        {
            Loger.LOGd_Mqtt(TAG, "deliveryComplete()------");
        }

        @Override
        public void messageArrived(String strTopic, MqttMessage mqttMsg) throws Exception
        {
            Loger.LOGd_Mqtt(TAG, "messageArrived()------strTopic:" + strTopic + ", mqttMsg:" + mqttMsg);

            // The payload is passed on as text; the factory decides whether it becomes a
            // broadcast.
            broadcastReceivedMessage(strTopic, mqttMsg.toString());
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Each request result starts false and is sent back to the caller; a topic or message
            // that StringUtils.isNotNullString rejects fails without touching the client.
            boolean bResult = false;

            MQTTMotoService mqttService = mService.get();
            if (mqttService == null) return;

            switch (msg.what)
            {
                case MQTTMotoService.SUBSCRIBE:
                    String strSubscribeTopic = checkData(msg, MQTTMotoService.TOPIC);
                    bResult = StringUtils.isNotNullString(strSubscribeTopic) ? setSubscribe(strSubscribeTopic) : false;
                    mqttService.replytoClient(msg.replyTo, msg.what, bResult);
                    break;
                case MQTTMotoService.UNSUBSCRIBE:
                    String strUnSubscribeTopic = checkData(msg, MQTTMotoService.TOPIC);
                    bResult = StringUtils.isNotNullString(strUnSubscribeTopic) ? setUnSubscribe(strUnSubscribeTopic) : false;
                    mqttService.replytoClient(msg.replyTo, msg.what, bResult);
                    break;
                case MQTTMotoService.PUBLISH:
                    String strPublishTopic = checkData(msg, MQTTMotoService.TOPIC);
                    String strPublishMsg = checkData(msg, MQTTMotoService.MESSAGE);
                    bResult = (StringUtils.isNotNullString(strPublishTopic) && StringUtils.isNotNullString(strPublishMsg)) ? setPublish(strPublishTopic, strPublishMsg) : false;
                    mqttService.replytoClient(msg.replyTo, msg.what, bResult);
                    break;
                // DISCONNECT and CONNECT come only from inside this service and send no reply.
                case MQTTMotoService.DISCONNECT:
                    onDisconnectClient();
                    break;
                case MQTTMotoService.CONNECT:
                    onConnectClient();
                    break;
            }
        }

        /**
         * Returns the trimmed text stored under strKey, or null when the Message has no data, the
         * key is null or the value is absent.
         */
        private String checkData(Message msg, String strKey)
        {
            Bundle request = msg.getData();
            if(request == null)
            {
                return null;
            }

            if(strKey != null)
            {
                CharSequence requestdata = request.getCharSequence(strKey);
                if(requestdata==null)
                {
                    return null;
                }
                else
                {
                    return requestdata.toString().trim();
                }
            }
            return null;
        }

        public boolean isConnectMqttClient()
        {
            // Connected means a client exists and Paho reports it connected; with no client the
            // answer is false.
            return (isExsitMqttClient() == true) ? mClient.isConnected() : false;
        }

        public boolean isExsitMqttClient()
        {
            return (mClient == null) ? false : true;
        }

        /**
         * Builds a fresh client and starts an asynchronous connect. Any existing but unconnected
         * client is closed first so the old one is released before it is replaced. Without a
         * network, the whole CONNECT is retried in ten seconds, while a null host or port stops
         * with only a log and no retry.
         */
        private void onConnectClient()
        {
            Loger.LOGd_Mqtt(TAG, "onConnectClient()");

            try
            {
                if (this.isConnectMqttClient() == true)
                {
                    mConnState = MQTTConnectionStatusType.CONNECTED;
                    return;
                }

                if(isExsitMqttClient() == true)
                {
                    onDisconnectClient();
                }

                if(!isNetworkAvailable())
                {
                    onRepeatCreateMqttClientConnect();
                    return;
                }

                if(strHostName == null)
                {
                    Loger.LOGe_Mqtt(TAG, "Connection strHostName is null~!!");
                    return;
                }

                if(strPortNumber == null)
                {
                    Loger.LOGe_Mqtt(TAG, "Connection strPortNumber is null~!!");
                    return;
                }

                strHostName = strHostName.trim();
                strPortNumber = strPortNumber.trim();

                // With a clean session the broker keeps no subscriptions between connects, which
                // is why settingDefaultTopic runs after every successful connect. The keep-alive
                // interval is 60 seconds.
                mOptions.setCleanSession(true);
                mOptions.setKeepAliveInterval(60);

                String strServerURI = "tcp://" + strHostName + ":" + strPortNumber;

                // Example: the base 10|7|A becomes 10|7|A|123456789 with the current nanoTime.
                String strClientId = mqttBseClientId + "|" + System.nanoTime();

                Loger.LOGi_Mqtt(TAG, "(onCreateClient) strClientId : " + strClientId);

                mClient = new DzMqttClient(strServerURI, strClientId, null);
                // This handler receives the lost-connection and message callbacks.
                mClient.setCallback(this);
                mClient.setTimeToWait(RECONNECT_DELAY_TIME);

                mqttClientConnect();
            }
            catch (MqttException e)
            {
                Loger.LOGe_Mqtt(TAG, "Connection attemp failed with reason code = " + e.getReasonCode() + ", Cause:" + e.getCause() + ", Message:" + e.getMessage(), e);
                // If the client was never created, the full CONNECT is retried; otherwise only the
                // connect call of the existing client is repeated.
                if (mClient == null) onRepeatCreateMqttClientConnect(); else onRepeatConnect();
            }
        }

        /**
         * Clears the history first so setSubscribe does not skip topics left over from an earlier
         * session, then subscribes the three derived topics, skipping any that are null or empty.
         */
        private void settingDefaultTopic()
        {
            mHistoryTopics.clear();

            //그룹 일반 채팅 Subscribe.
            if(strBaseGroupSeqTopic != null && strBaseGroupSeqTopic.length() > 0) setSubscribe(strBaseGroupSeqTopic);

            //개개인 Notice Subscribe.
            if(strBaseEmpSeqTopic != null && strBaseEmpSeqTopic.length() > 0) setSubscribe(strBaseEmpSeqTopic);

            //그룹 State 채팅 Subscribe.
            if(strStateGroupSeqTopic != null && strStateGroupSeqTopic.length() > 0) setSubscribe(strStateGroupSeqTopic);
        }

        private void mqttClientConnect() throws MqttException
        {
            Loger.LOGd(TAG, "======> call mqttClientConnect~!!");
            Loger.LOGd(TAG, "======> isExsitMqttClient() : " + isExsitMqttClient());
            Loger.LOGd(TAG, "======> isConnectMqttClient() : " + isConnectMqttClient());

            // Connects only an existing, unconnected client; otherwise it returns without action,
            // which ends the onRepeatConnect loop once the client is connected or gone.
            if (isExsitMqttClient() == true && isConnectMqttClient() == false)
            {
                mClient.customConnect(mOptions, new IMqttActionListener()
                {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken)
                    {
                        // Runs when the broker accepts the connection: the state is marked, the
                        // default topics are subscribed, and then CONNECTED is broadcast.
                        mConnState = MQTTConnectionStatusType.CONNECTED;

                        Loger.LOGd_Mqtt(TAG, "onConnectClient() Connected");
                        Loger.LOGd(TAG, "======> mqttClientConnect Connected Succeesus~!!" + iMqttToken);

                        settingDefaultTopic();

                        broadcastReceivedStatus(MQTTConnectionStatusType.CONNECTED);
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable)
                    {
                        Loger.LOGd(TAG, "======> mqttClientConnect onFailure~!!" + iMqttToken);
                        // A refused or failed connect retries the same client after ten seconds.
                        onRepeatConnect();
                    }
                });
            }
        }

        /**
         * Tears down the client in a fixed order: forget subscriptions, disconnect with a 500 ms
         * quiesce timeout if connected, detach the callback so the old client can no longer call
         * into this handler, close, then drop the reference and broadcast DISCONNECTED. Errors
         * from disconnect or close are logged and do not stop the teardown.
         */
        private void onDisconnectClient()
        {
            Loger.LOGd_Mqtt(TAG, "onDisconnectClient()");

            if(mHistoryTopics != null) mHistoryTopics.clear();
            // With no client there is nothing to close, and no DISCONNECTED broadcast is sent.
            if(mClient == null ) return;

            try
            {
                if(mClient.isConnected()) mClient.disconnect(500);
            }
            catch (Exception e)
            {
                Loger.LOGe_Mqtt(TAG, "onDisconnectClient() call disconnect() : Exception:", e);
            }

            mClient.setCallback(null);

            try
            {
                mClient.close();
            }
            catch (Exception e)
            {
                Loger.LOGe_Mqtt(TAG, "onDisconnectClient() call close() : Exception:", e);
            }

            mClient = null;
            mConnState = MQTTConnectionStatusType.DISCONNECTED;

            broadcastReceivedStatus(MQTTConnectionStatusType.DISCONNECTED);

            Loger.LOGd_Mqtt(TAG, "onDisconnectClient() Client.disconnect()");
        }

        /**
         * Queues a full CONNECT after ten seconds, so a new client is built from whatever settings
         * are current at that time.
         */
        private void onRepeatCreateMqttClientConnect()
        {
            sendMessageDelayed(Message.obtain(null, CONNECT), RECONNECT_DELAY_TIME);
        }

        /**
         * Repeats only the current client's connect every ten seconds until mqttClientConnect
         * stops throwing; the runnable runs on this handler's thread, and nothing is scheduled
         * once onDestroy has cleared mConnectionHandler.
         */
        private void onRepeatConnect()
        {
            if(MQTTMotoService.this.mConnectionHandler == null) return;

            MQTTMotoService.this.mConnectionHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        mqttClientConnect();
                    }
                    catch (MqttException e)
                    {
                        e.printStackTrace();
                        onRepeatConnect();
                    }
                }
            }, ConnectionHandler.RECONNECT_DELAY_TIME);
        }

        /**
         * Subscribes at QoS 0 and records the topic. A topic already in the history returns true
         * without a new subscribe, while a null client, an empty topic or a failed subscribe
         * returns false.
         */
        private boolean setSubscribe(String strTopic)
        {
            if(mClient == null)
            {
                Loger.LOGe_Mqtt(TAG, "setSubscribe() wrong mClient:" + mClient, null);
                return false;
            }

            if(strTopic == null || strTopic.length() == 0)
            {
                Loger.LOGe_Mqtt(TAG, "setSubscribe() wrong strTopic:" + strTopic, null);
                return false;
            }

            if(mHistoryTopics.contains(strTopic))
            {
                Loger.LOGe_Mqtt(TAG, "setSubscribe() contain strTopic:" + strTopic, null);
                return true;
            }

            try
            {
                mClient.subscribe(strTopic, 0);

                if(mHistoryTopics.contains(strTopic)==false)//재확인
                {
                    mHistoryTopics.add(strTopic);
                }

                Loger.LOGd_Mqtt(TAG, "setSubscribe() -------------------------------strTopic:" + strTopic);

                return true;
            }
            catch (MqttException e)
            {
                Loger.LOGe_Mqtt(TAG, "setSubscribe failed with reason code = " + e.getReasonCode() + ", Message:" + e.getMessage(), e);
            }

            return false;
        }

        /**
         * Unsubscribes from the broker whether or not the topic is in the history, then removes it
         * from the history if present; a null client, an empty topic or a failed call returns
         * false.
         */
        private boolean setUnSubscribe(String strTopic)
        {
            if(mClient == null)
            {
                Loger.LOGe_Mqtt(TAG, "setUnSubscribe() wrong mClient:" + mClient);
                return false;
            }

            if(strTopic == null || strTopic.length() == 0)
            {
                Loger.LOGe_Mqtt(TAG, "setUnSubscribe() wrong strTopic:" + strTopic);
                return false;
            }

            try
            {
                mClient.unsubscribe(strTopic);
                mHistoryTopics.removeElement(strTopic);

                Loger.LOGd_Mqtt(TAG, "setUnSubscribe() -------------------------------strTopic:" + strTopic);

                return true;
            }
            catch (MqttException e)
            {
                Loger.LOGe_Mqtt(TAG, "setUnSubscribe failed with reason code = " + e.getReasonCode() + ", Message:" + e.getMessage());
            }

            return false;
        }

        /**
         * Sends the text as bytes in the platform default charset, which is UTF-8 on Android, with
         * the default QoS and retain settings of MqttMessage. True means only that publish
         * returned without an MqttException, not that delivery has completed.
         */
        private boolean setPublish(String strTopic, String strMsg)
        {
            try
            {
                if(isExsitMqttClient() == false)
                {
                    Loger.LOGd_Mqtt(TAG, "setPublish() ------------------------------- mClient is null~!!");
                    return false;
                }

                MqttMessage new_Message = new MqttMessage();
                new_Message.setPayload(strMsg.getBytes());
                mClient.publish(strTopic, new_Message);

                Loger.LOGd_Mqtt(TAG, "setPublish() -------------------------------topic:" + strTopic +", Message:"+strMsg);

                return true;
            }
            catch (MqttException e)
            {
                Loger.LOGe_Mqtt(TAG, "setPublish failed with reason code = " + e.getReasonCode() + ", Message:" + e.getMessage());
            }

            return false;
        }
    }
}
