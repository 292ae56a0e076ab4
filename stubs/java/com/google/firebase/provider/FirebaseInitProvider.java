// Stand-in for Firebase's start-up provider (com.google.firebase.provider): when the app's process starts, it
// hands the instance's registration token to the app's messaging service, as a new token, the way the push
// SDK does on a first start. No Google server is asked.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> {
            Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(getContext().getPackageName());
            intent.putExtra(FirebaseMessagingService.EXTRA_NEW_TOKEN, result.getToken());
            getContext().startService(intent);
        });
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
