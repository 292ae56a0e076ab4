/*
 * Gets the Firebase instance-ID token asynchronously. When that task succeeds, it passes the token
 * to the app in an ACTION_REGIST broadcast, under the "registration_id" extra. Nothing is
 * broadcast if the task fails. The other action constants are not used in this file.
 */
package com.ixriren.bizbox.next.common.helper.receiver;

import android.content.ContextWrapper;
import android.content.Intent;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class GCMHelper {
	private static final String TAG = "GCMHelper";

	public static final String GCM_SENDER = "YOUR_GCM_SENDER_ID";

	public static final String ACTION_REGIST = "com.ixriren.bizbox.next.schedule.phone.push.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.ixriren.bizbox.next.schedule.phone.push.RECEIVE";
	public static final String ACTION_FCM_RECEIVE = "com.ixriren.bizbox.next.schedule.phone.push.FCM_RECEIVE";

	/**
	 * The listener keeps cw and uses it only once the token has arrived.
	 */
	public static void registerFCM(final ContextWrapper cw) {
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						String registrationId = instanceIdResult.getToken();
						NextSLoger.LOGd_GCMReceiver(TAG, "------registerFCM()------"+cw + " ::: token=" + registrationId);

						Intent intentRegist = new Intent(GCMHelper.ACTION_REGIST);
						// Setting the package limits delivery to receivers inside the caller's own
						// app.
						intentRegist.setPackage(cw.getPackageName());
						intentRegist.putExtra("registration_id", registrationId);
						// Receivers must also hold the inner broadcast permission to get the
						// token.
						cw.sendBroadcast(intentRegist, NextSApplication.BROARDCAST_INNER_PERMISSION);
					}
				});
	}

}
