/*
 * Builds a notification with a title, text, small icon and tap intent, choosing the builder by the
 * running API level. On API 26 and later it also registers a default channel, because the
 * notification must name one.
 */
package com.ixriren.bizbox.next.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixriren.bizbox.next.common.R;

public class NotificationFactory {

  private static final String CHANNEL_ID = "default";

  /**
   * Covers the deprecated builder constructors without a channel ID, which are used on older API
   * levels.
   */
  @SuppressWarnings("deprecation")
  public static Notification createNotification(Context ctx,int smallIcon, String contentTitle, String contentText, PendingIntent pendingIntent ) {
    Notification notification = null;
    // Below API 16 the support-library builder is used, and no channel exists.
    if(Build.VERSION.SDK_INT < 16)
    {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
      builder.setContentTitle(contentTitle)
              .setContentText(contentText)
              .setSmallIcon(smallIcon)
              .setContentIntent(pendingIntent);
      notification = builder.build();
    }
    else
    {
      Notification.Builder builder;
      // From API 26 a notification without a registered channel is not shown. Creating the channel
      // again with the same ID on later calls does not add a duplicate.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, ctx.getString(R.string.notification_channal_default_name), NotificationManager.IMPORTANCE_DEFAULT));
        builder = new Notification.Builder(ctx, CHANNEL_ID);
      } else {
        builder = new Notification.Builder(ctx);
      }
      builder.setContentTitle(contentTitle)
              .setContentText(contentText)
              .setSmallIcon(smallIcon)
              .setContentIntent(pendingIntent);
      notification = builder.build();
    }
    return notification;
  }
}
