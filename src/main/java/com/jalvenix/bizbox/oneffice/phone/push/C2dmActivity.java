/*
 * Relay activity started when a push notification is tapped. It recovers the PushMessageData,
 * rebroadcasts it to PushMoveReceiver under the app's internal broadcast permission, and finishes
 * without showing a screen.
 */
package com.jalvenix.bizbox.oneffice.phone.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;

public class C2dmActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        PushMessageData pushData = null;
		try {
            // The push_data extra holds the JSON written by BizboxGCMReceiver.getWakeupIntent;
            // without it, the intent's data URI string is itself parsed as JSON. A parse failure
            // leaves pushData null.
            if (intent.hasExtra("push_data")) {
                pushData = JacksonJsonUtils.toBeanObject(intent.getStringExtra("push_data"), PushMessageData.class);
            } else {
                if (StringUtils.isNotNullString(intent.getData().toString())) {
                    pushData = JacksonJsonUtils.toBeanObject(intent.getData().toString(), PushMessageData.class);
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The broadcast is sent even when pushData is null; PushMoveReceiver drops any payload
		// that does not deserialize to data.
		Intent moveActivity = new Intent(PushMoveReceiver.NOTIFICATION_ACTION);
        try {
			moveActivity.putExtra("push_data", JacksonJsonUtils.toJsonString(pushData));
		} catch (Exception e) {
			e.printStackTrace();
		}
        sendBroadcast(moveActivity, BizboxNextApplication.BROARDCAST_INNER_PERMISSION);
		finish();
	}
}
