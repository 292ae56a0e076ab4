/*
 * Bridges MQTT broadcasts into listener callbacks. regitMQTTReceiver registers two
 * BroadcastReceivers on the stored context: one for connection-status intents and one for
 * received-message intents. unRegisterMQTTReceiver removes them again. Each receiver unpacks the
 * intent extras and forwards them to the current OnMQTTReponseListener. The status receiver turns
 * the status string into an MQTTConnectionStatusType, and the message receiver passes the
 * parcelled MQTTDataResponse along with its topic. A push message also triggers an extra callback
 * with its PushMessageData before the general message callback.
 */
package com.jalvenix.bizbox.oneffice.phone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTConnectionStatusType;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataResponse;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataType;
import com.jalvenix.bizbox.oneffice.phone.service.data.NotiPushMessageResponse;

public class MQTTServiceReceiverBinder {

    /**
     * These callbacks run from the receivers' onReceive. For a push message,
     * onMQTTPushMessageDataListener fires first and onMQTTConnectionMessageListener follows.
     */
    public interface OnMQTTReponseListener {
        void onMQTTConnectionStatusListener(MQTTConnectionStatusType changeStatus);
        void onMQTTConnectionMessageListener(String topic, MQTTDataResponse data);
        void onMQTTPushMessageDataListener(PushMessageData pushMessageData);
    }

    private StatusUpdateReceiver statusUpdateIntentReceiver = null;
    private MQTTMessageReceiver messageIntentReceiver = null;
    /**
     * The receivers read this field at each delivery, so replacing or clearing it through
     * setOnMQTTResponseListener takes effect on the next broadcast. While it is null, broadcasts
     * are only logged.
     */
    private OnMQTTReponseListener listener = null;
    /**
     * Used both to register and to unregister the receivers, so both steps act on the same
     * context.
     */
    private Context context;

    public MQTTServiceReceiverBinder(Context context, OnMQTTReponseListener listener) {
        this.context= context;
        setOnMQTTResponseListener(listener);
    }

    public void setOnMQTTResponseListener(OnMQTTReponseListener listener){
        this.listener = listener;
    }

    public void regitMQTTReceiver(){
        statusUpdateIntentReceiver = new StatusUpdateReceiver();
        IntentFilter statusFilter = new IntentFilter("paho.client.mqttv3.MQTT_STATUS_SCHEDULE");
        // From Android 13 (TIRAMISU) on, registration passes RECEIVER_NOT_EXPORTED so broadcasts
        // from other apps don't reach the receiver. Older versions use the two-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            context.registerReceiver(statusUpdateIntentReceiver, statusFilter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            context.registerReceiver(statusUpdateIntentReceiver, statusFilter);
        }

        messageIntentReceiver = new MQTTMessageReceiver();
        IntentFilter messageFilter = new IntentFilter("paho.client.mqttv3.MSGRECVD_SCHEDULE");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            context.registerReceiver(messageIntentReceiver, messageFilter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            context.registerReceiver(messageIntentReceiver, messageFilter);
        }
    }

    /**
     * Unregisters through the context stored at construction and nulls each field afterwards, so a
     * repeated call does nothing.
     */
    public void unRegisterMQTTReceiver(Context context){
        if (statusUpdateIntentReceiver != null){
            this.context.unregisterReceiver(statusUpdateIntentReceiver);
        }
        statusUpdateIntentReceiver = null;

        if (messageIntentReceiver != null){
            this.context.unregisterReceiver(messageIntentReceiver);
        }
        messageIntentReceiver = null;
    }

    public class StatusUpdateReceiver extends BroadcastReceiver
    {
        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle notificationData = intent.getExtras();
            // The status extra holds an enum constant's name: for example "CONNECTED" becomes
            // MQTTConnectionStatusType.CONNECTED through valueOf below.
            String newStatus =  notificationData.getString("paho.client.mqttv3.MQTT_STATUS_CODE");
            Loger.LOGi_Mqtt("StatusUpdateReceiver","(onReceive)newStatus : " + newStatus);

            if(listener != null) {
                listener.onMQTTConnectionStatusListener(MQTTConnectionStatusType.valueOf(newStatus));
            }
        }
    }

    public class MQTTMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle notificationData = intent.getExtras();
            String newTopic = notificationData.getString("paho.client.mqttv3.MSGRECVD_TOPIC");
            // The payload arrives as a Parcelable MQTTDataResponse subclass, rebuilt through that
            // subclass's CREATOR.
            MQTTDataResponse newData = notificationData.getParcelable("paho.client.mqttv3.MSGRECVD_DATA");
            Loger.LOGi_Mqtt("MQTTServiceReceiverBinder - MQTTMessageReceiver","(onReceive)newTopic : " + newTopic + ", newData : " + newData);

            if(listener != null) {
                // The cast holds because NotiPushMessageResponse reports PUSH_MESSAGE_TYPE. Its
                // PushMessageData is null when the push had no entry for this employee, and then
                // only the general callback runs.
                if(newData.getMqttType() == MQTTDataType.PUSH_MESSAGE_TYPE) {
                    PushMessageData pushMessageData = ((NotiPushMessageResponse)newData).getPushMessageData();
                    if(pushMessageData != null) {
                        listener.onMQTTPushMessageDataListener(pushMessageData);
                    }
                }
                listener.onMQTTConnectionMessageListener(newTopic, newData);
            }
        }
    }

}
