/*
 * Receives Firebase Cloud Messaging callbacks. On a new token it re-registers through GCMHelper.
 * On each message it logs the data payload and the notification fields, copies every data
 * key/value pair into a Bundle, and rebroadcasts that Bundle inside this app only.
 */
package com.ixriren.bizbox.next.common.receiver.service;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.receiver.GCMHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService {

	/*
		FCM 수신 DATA 를 로그로 출력한 뒤 앱 내부 브로드캐스트로 전달하는 클래스.
	 */

	private static final String TAG = "FcmListenerService";

	@Override
	public void onNewToken(String s) {
		super.onNewToken(s);
		NextSLoger.LOGi_GCMReceiver(TAG, "########################### FcmListenerService onNewToken ##########################");
		// The new token string is not passed on; registerFCM receives only this service as its
		// context.
		GCMHelper.registerFCM(FcmListenerService.this);
	}
	
	@Override
	public void onMessageReceived(RemoteMessage message) {
        NextSLoger.LOGi_GCMReceiver(TAG, "########################### FcmListenerService PUSH RAW DATA ##########################");
		// A null message still logs the opening banner but sends no broadcast.
		if(message == null) {
			return;
		}
		boolean hasData = message.getData() != null;
		boolean hasNotification = message.getNotification() != null;

		// FCM 으로 부터 수신한 데이터를 Key : Value로 구분하여 출력한다.
		Bundle bundle = new Bundle();
		// An exception while copying is swallowed, so the broadcast still goes out with whatever
		// keys were copied before it.
		try {
			if(hasData) {
				for (String key : message.getData().keySet()) {
					NextSLoger.LOGi_GCMReceiver(TAG, "Data key=" + key + ", value=" + message.getData().get(key));
					bundle.putString(key, message.getData().get(key));
				}
			}
		} catch (Exception ignored) {
		}


		try {
			// Notification fields are only logged; they are never put in the bundle, so broadcast
			// receivers see data keys only.
			if(hasNotification) {
				NextSLoger.LOGi_GCMReceiver(TAG, "Notification key=" + "title" + ", value=" + message.getNotification().getTitle());
				NextSLoger.LOGi_GCMReceiver(TAG, "Notification key=" + "body" + ", value=" + message.getNotification().getBody());
				NextSLoger.LOGi_GCMReceiver(TAG, "Notification key=" + "icon" + ", value=" + message.getNotification().getIcon());
				NextSLoger.LOGi_GCMReceiver(TAG, "Notification key=" + "color" + ", value=" + message.getNotification().getColor());
				NextSLoger.LOGi_GCMReceiver(TAG, "Notification key=" + "sound" + ", value=" + message.getNotification().getSound());
				NextSLoger.LOGi_GCMReceiver(TAG, "Notification key=" + "link" + ", value=" + message.getNotification().getLink());
				NextSLoger.LOGi_GCMReceiver(TAG, "Notification key=" + "tag" + ", value=" + message.getNotification().getTag());
			}
		} catch (Exception ignored) {
		}

        NextSLoger.LOGi_GCMReceiver(TAG, "########################### FcmListenerService PUSH RAW DATA ##########################");

		// setPackage limits delivery to this app, and the permission argument requires receivers
		// to hold the inner permission. The broadcast is sent even when the bundle is empty.
		Intent sintent = new Intent("com.ixriren.bizbox.next.schedule.phone.push.FCM_RECEIVE");
		sintent.setPackage(getPackageName());
		sintent.putExtras(bundle);
		sendBroadcast(sintent, NextSApplication.BROARDCAST_INNER_PERMISSION);
		
	}


	
}
