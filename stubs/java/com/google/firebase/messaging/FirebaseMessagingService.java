// Stand-in for Firebase messaging (com.google.firebase.messaging): a service that hands each intent it is
// started with to onMessageReceived as a RemoteMessage, or to onNewToken when it carries a new registration token
// (FirebaseInitProvider's start-up hand-off). No Google server delivers to it here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String EXTRA_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_NEW_TOKEN)) {
            onNewToken(intent.getStringExtra(EXTRA_NEW_TOKEN));
        } else if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
