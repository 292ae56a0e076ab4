// Stand-in for Firebase messaging (com.google.firebase.messaging): a push message read from the extras of
// the intent that carries it. Keys "gcm.notification.<name>" form the notification, other plain keys the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        Bundle notificationBundle = new Bundle();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String)) continue;
            // Only keys with the "gcm.notification." prefix go into the notification here, while
            // Firebase also reads the shorter "gcm.n." keys.
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                notificationBundle.putString(key.substring(NOTIFICATION_PREFIX.length()), (String) value);
            } else if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                    && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        if (!notificationBundle.isEmpty()) {
            notification = new Notification(notificationBundle);
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final Bundle values;

        Notification(Bundle values) {
            this.values = values;
        }

        public String getTitle() { return values.getString("title"); }
        public String getBody() { return values.getString("body"); }
        public String getIcon() { return values.getString("icon"); }
        public String getColor() { return values.getString("color"); }
        public String getSound() { return values.getString("sound"); }
        /**
         * The link comes back as a String in this stub, while Firebase's getLink returns a Uri.
         */
        public String getLink() { return values.getString("link"); }
        public String getTag() { return values.getString("tag"); }
    }
}
