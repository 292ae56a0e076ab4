/*
 * A base receiver for push broadcasts. It routes a registration action and two message actions,
 * and the two message actions follow the same path. For a message, the subclass first validates
 * the extras, then a short wake lock is taken. The subclass then picks a NotificationAction, and
 * the shared static listener may replace a MOVE_INTENT choice. Any action other than NONE posts a
 * notification and then runs the subclass hook. Both static listeners are read and written only
 * under the class lock. The notification's sound or vibration follows the current ringer mode, and
 * on Android 8+ its channel depends on whether the "sound" extra marks a mention.
 */
package com.ixriren.bizbox.next.common.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.constant.NotificationAction;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.notification.NotificationFactory;
import com.ixriren.bizbox.next.common.utils.StringUtils;

public abstract class AbstractGCMReceiver extends BroadcastReceiver
{
	/**
	 * Prefix of the "sound" extra that selects the mention channel. For example, a value of
	 * "BizboxAlpha_Mention_2" starts with it, so isMention becomes true.
	 */
	public static final String	MENTION_SOUND_FILE_NAME					= "BizboxAlpha_Mention";
	public static final String	KEY_SOUND									= "sound";

	private static final String	TAG											= "AbstractGCMReceiver";
	/**
	 * Milliseconds passed to WakeLock.acquire, so the lock releases itself after 5 seconds. No
	 * other code releases it.
	 */
	private static final int	WAKE_LOCK_TIMEOUT							= 5000;
	/**
	 * Shared by every receiver instance. It is consulted only when the subclass returns
	 * MOVE_INTENT, and while it is null the subclass's choice stands.
	 */
	private static OnGCMReceiveListener			listener;
	/**
	 * Called at the end of every registration broadcast. It receives the new id on success and
	 * null in every other case.
	 */
	private static OnGCMRegistrationListener	registListener;

	/**
	 * Uses the same class lock as the readers, so swapping the listener cannot interleave with a
	 * callback in progress. Passing null detaches it.
	 */
	public static void setListener(OnGCMReceiveListener value)
	{
		synchronized (AbstractGCMReceiver.class)
		{
			listener = value;
		}
	}
	
	public static void setRegistrationListener(OnGCMRegistrationListener listener)
	{
		synchronized (AbstractGCMReceiver.class) {
			AbstractGCMReceiver.registListener = listener;
		}
	}
	
	/**
	 * Matches the action string exactly. Any other action is ignored without logging.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("com.ixriren.bizbox.next.schedule.phone.push.REGISTRATION"))
		{
			handleRegistration(context, intent);
		}
		else if (intent.getAction().equals("com.ixriren.bizbox.next.schedule.phone.push.RECEIVE"))
		{
			handleReceive(context, intent);
		}
		else if (intent.getAction().equals("com.ixriren.bizbox.next.schedule.phone.push.FCM_RECEIVE"))
		{
			handleFcmReceive(context, intent);
		}
	}

	/**
	 * Has three outcomes. An "error" extra stores an empty id and shows a toast. An "unregistered"
	 * extra only shows a toast and leaves the stored id as it was. Otherwise a non-empty
	 * "registration_id" is stored and passed on. regId stays null unless that last case succeeds.
	 */
	private void handleRegistration(Context context, Intent intent) 
	{
		NextSLoger.LOGd_GCMReceiver(TAG, "------handleRegistration()------");
		
		String regId = null;
		String error = intent.getStringExtra("error");

		if (error != null) 
		{
			// registration failed
			NextSLoger.LOGe_GCMReceiver(TAG, "Registration error - " + error, null);
			DeviceInfo.setRegistrationId(context, "");
			Toast.makeText(context, "Push Registration error!", Toast.LENGTH_LONG).show();
		} 
		else 
		{
			String unregistered = intent.getStringExtra("unregistered");
			if (unregistered != null) 
			{
				// Unregistration succeeded
				NextSLoger.LOGe_GCMReceiver(TAG, "Registration unregistered - " + unregistered, null);
				
				Toast.makeText(context, "Push Registration unregistered!", Toast.LENGTH_LONG).show();
			} 
			else 
			{
				// Registration succeeded
				String registrationId = intent.getStringExtra("registration_id");
				if (StringUtils.isNullOrEmpty(registrationId)) 
				{
					NextSLoger.LOGe_GCMReceiver(TAG, "Registration unregistered is invalid", null);
					Toast.makeText(context, "Push Registration unregistered is invalid!", Toast.LENGTH_LONG).show();
				} 
				else 
				{
					NextSLoger.LOGd_GCMReceiver(TAG, "Registration registrationId=" + registrationId);
					DeviceInfo.setRegistrationId(context, registrationId);
					regId = registrationId;
				}
			}
		}
		
		// The callback runs while the class lock is held. A slow listener therefore also blocks
		// the setters and the message handlers' listener lookup.
		synchronized (AbstractGCMReceiver.class) 
		{
			if (registListener != null) 
			{
				registListener.onRegistration(regId);
			}
		}	
	}

	/**
	 * Order matters. Validation comes before the wake lock, so rejected payloads never wake the
	 * screen. The listener is asked only for MOVE_INTENT. childClassPushProcess runs only after
	 * notify() has returned. Exceptions thrown inside the try are logged and shown as a toast
	 * instead of escaping onReceive.
	 */
	protected final void handleReceive(Context context, Intent intent)
	{
		// GCM : data payload 전송하려면 여기의 string 값들을 Message형태로 파싱 가능
		Bundle extras = intent.getExtras();

		NextSLoger.LOGi_GCMReceiver(TAG, "########################### AbstractGCMReceiver PUSH DATA ##########################");
		NextSLoger.LOGi_GCMReceiver(TAG, "intent : " + intent);
		// These logging lines sit outside the try, so a failure here is not caught by the handler
		// below.
		NextSLoger.LOGi_GCMReceiver(TAG, "intent.getExtras().getString(\"msg\") : " + intent.getExtras().getString("msg"));

		for (String key: extras.keySet()) 
		{
		    NextSLoger.LOGi_GCMReceiver(TAG, "key=" + key + ", value=" + extras.get(key));
		}

		NextSLoger.LOGi_GCMReceiver(TAG, "################################################################");

		try
		{
			if (!validationCheckData(context, extras))
			{
				return;
			}
			
			// WAKE_LOCK 부여
			acquireWakeLock(context);

			// ############################################################################
			// NOTIFICATION MESSAGE의 노출 형태 결정 (NONE / MOVE_INTENT / ONLY_ALARM)
			// ############################################################################
			NotificationAction notificationAction = getNotificationAction(context, extras);
			// The listener can keep MOVE_INTENT, downgrade it to ONLY_ALARM, or return NONE to
			// suppress the push entirely.
			if (notificationAction == NotificationAction.MOVE_INTENT) 
			{
				// 결정이 MOVE_INTENT 일 경우, 등록된 리스너가 최종 Action 값을 결정

				synchronized (AbstractGCMReceiver.class)
				{
					if (listener != null) 
					{
						notificationAction = listener.onReceive(extras);
					}
				}
			}
			
			// NONE skips both the notification and the subclass's follow-up processing.
			if(notificationAction != NotificationAction.NONE)
			{
				// PUSH NOTIFICATION 생성
				showNotification(context, notificationAction, extras);

				// 개별 처리 로직 수행
				childClassPushProcess(context, extras);
			}
		}
		catch(Exception e)
		{
			// Notification을 받는 '생성'과정에서 에러가 나는 케이스 확인 후 catch 필요
			
			NextSLoger.LOGe_GCMReceiver(TAG, "notification error", e);
			
			String msg = "\n " + e.getMessage();
			Toast.makeText(context,"Notification error" + msg, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * FCM 메시지 수신
	 * @param context
	 * @param intent
	 */
	protected final void handleFcmReceive(Context context, Intent intent){
		// Runs the same sequence as handleReceive (validate, wake lock, decide the action, notify,
		// follow-up) for the FCM action.
		Bundle extras = intent.getExtras();

		NextSLoger.LOGi_GCMReceiver(TAG, "########################### AbstractGCMReceiver PUSH DATA ##########################");
		NextSLoger.LOGi_GCMReceiver(TAG, "intent : " + intent);
		NextSLoger.LOGi_GCMReceiver(TAG, "intent.getExtras().getString(\"msg\") : " + intent.getExtras().getString("msg"));

		for (String key: extras.keySet())
		{
			NextSLoger.LOGi_GCMReceiver(TAG, "key=" + key + ", value=" + extras.get(key));
		}

		NextSLoger.LOGi_GCMReceiver(TAG, "################################################################");

		try
		{
			if (!validationCheckData(context, extras))
			{
				return;
			}

			// WAKE_LOCK 부여
			acquireWakeLock(context);

			// ############################################################################
			// NOTIFICATION MESSAGE의 노출 형태 결정 (NONE / MOVE_INTENT / ONLY_ALARM)
			// ############################################################################
			NotificationAction notificationAction = getNotificationAction(context, extras);
			if (notificationAction == NotificationAction.MOVE_INTENT)
			{
				// 결정이 MOVE_INTENT 일 경우, 등록된 리스너가 최종 Action 값을 결정

				synchronized (AbstractGCMReceiver.class)
				{
					if (listener != null)
					{
						notificationAction = listener.onReceive(extras);
					}
				}
			}

			if(notificationAction != NotificationAction.NONE)
			{
				// PUSH NOTIFICATION 생성
				showNotification(context, notificationAction, extras);

				// 개별 처리 로직 수행
				childClassPushProcess(context, extras);
			}
		}
		catch(Exception e)
		{
			// Notification을 받는 '생성'과정에서 에러가 나는 케이스 확인 후 catch 필요

			NextSLoger.LOGe_GCMReceiver(TAG, "notification error", e);

			String msg = "\n " + e.getMessage();
			Toast.makeText(context,"Notification error" + msg, Toast.LENGTH_LONG).show();
		}
	}
	
	
	// 개별 로직 처리
	protected abstract boolean validationCheckData(Context context, Bundle extras);

	// 알림 표시 후 수행할 개별 처리
	protected abstract void childClassPushProcess(Context context, Bundle extras);
	
	// Notification Message의 Action(구분) 결정
	protected abstract NotificationAction getNotificationAction(Context context, Bundle extras);

	// MOVE_INTENT일경우 사용할 인텐트(소스의 Intent)
	protected abstract Intent getWakeupIntent(Context context, Bundle extras);
	
	// Notificaton 구성
	protected abstract CharSequence getNotificationTitle(Context context, Bundle extras);
	/**
	 * A null value leaves the content text unset. An empty value is still applied, unlike the
	 * title.
	 */
	protected abstract CharSequence getNotificationText(Context context, Bundle extras);
	/**
	 * Passed to NotificationManager.notify, so two pushes with the same id replace each other
	 * rather than stacking.
	 */
	protected abstract int getNotificationId(Context context, Bundle extras);
	protected abstract int getNotificationSmallIcon(Context context);
	protected abstract int getNotificationNormalIcon(Context context);
	protected abstract Bitmap getNotificationLargeIcon(Context context, Bundle extras);
	/**
	 * Looked up on Android 8+ with isMention set from the "sound" extra. An unknown id makes the
	 * builder fall back to its constructor without a channel.
	 */
	protected abstract String getNotification_ChannelId(Bundle extras, boolean isMention);
	/**
	 * When true, a BigTextStyle is attached. Its title and text fall back to the normal title and
	 * message.
	 */
	protected abstract boolean isBigNotificationShow(Context context, Bundle extras);
	protected abstract CharSequence getBigNotificationTitle(Context context, Bundle extras);
	protected abstract CharSequence getBigNotificationText(Context context, Bundle extras);
	/**
	 * Consulted only in normal ringer mode. Null there means DEFAULT_SOUND is used instead.
	 */
	protected abstract Uri getNotificationSound(Context context, Bundle extras);
	protected abstract void luncherBadgeCount(Context context, int count);
	
	
	
	/**
	 * Builds the tap action from the decided action and then posts the notification. Any action
	 * outside ONLY_ALARM and MOVE_INTENT returns before anything is shown.
	 */
	private void showNotification(Context context, NotificationAction notificationAction, Bundle extras)
	{
		PendingIntent pendingIntent = null;
		
		switch (notificationAction)
		{
			default: 
			{
				return;
			}
			case ONLY_ALARM: 
			{
				// Android 12 (API 31) requires an explicit mutability flag, and getActivity throws
				// without one. ONLY_ALARM uses an empty intent restricted to this package with
				// request code 0, so every alarm-only notification shares one PendingIntent.
				if (Build.VERSION.SDK_INT >= 31)
					pendingIntent = PendingIntent.getActivity(context, 0, new Intent().setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
				else
					pendingIntent = PendingIntent.getActivity(context, 0, new Intent().setPackage(context.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
				NextSLoger.LOGd_GCMReceiver(TAG, "showNotification() ONLY_ALARM");
				break;
			}
			case MOVE_INTENT: 
			{
				NextSLoger.LOGd_GCMReceiver(TAG, "showNotification() MOVE_INTENT");
				// The request code comes from the clock cast to int, so each notification gets its
				// own PendingIntent. Without it, FLAG_UPDATE_CURRENT would overwrite the extras of
				// earlier notifications still on screen.
				Intent intent = getWakeupIntent(context, extras);
				if (Build.VERSION.SDK_INT >= 31)
					pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				else
					pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			}
		}
		
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = null;

        // Builds with NotificationCompat on API 16 and later, and with NotificationFactory on
        // older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) //4.1
        {
        	notification = getNotificatonForJellabeanHigh(context, extras, pendingIntent, nm);
        }
        else 
        {
        	notification = getNotificatonForJellabeanLow(context, extras, pendingIntent);
        }

        int notificationId = getNotificationId(context, extras);
        nm.notify(notificationId, notification);
	}
	
    private Notification getNotificatonForJellabeanLow(Context context, Bundle extras, PendingIntent pendingIntent)
    {
    	CharSequence title = getNotificationTitle(context, extras);
    	CharSequence message = getNotificationText(context, extras);
    	
        Notification notification = NotificationFactory.createNotification(
        		context,
        		getNotificationNormalIcon(context),
        		title == null ? null : title.toString(),
        		message != null ? message.toString() : null,
        		pendingIntent);
        
        // Ringer mode decides the defaults. Vibrate mode gives DEFAULT_VIBRATE, silent mode gives
        // nothing, and normal mode uses the subclass's sound URI or otherwise DEFAULT_SOUND.
        int defaults = 0;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		switch (audio.getRingerMode()) 
		{
			// 진동만
			case AudioManager.RINGER_MODE_VIBRATE:
			{
				defaults = Notification.DEFAULT_VIBRATE;
				break;
			}
			// 무음
			case AudioManager.RINGER_MODE_SILENT:
			{
				defaults = 0;
				break;
			}
			// 벨소리 / 커스텀
			case AudioManager.RINGER_MODE_NORMAL:
			{
				Uri notificationSoundUri = getNotificationSound(context, extras);
				if (notificationSoundUri != null) {
					notification.sound = notificationSoundUri;
				} else {
					defaults = Notification.DEFAULT_SOUND;
				}
				break;
			}
		}
        
        notification.defaults = defaults;
        
        // Assigns rather than ORs, so this replaces any flags NotificationFactory set with
        // auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        
        return notification;
    }

    /**
     * On Android 8+ the builder is tied to the channel the subclass names. The three lookups
     * differ only in isMention, which is true only when the "sound" extra starts with
     * MENTION_SOUND_FILE_NAME.
     */
    private Notification getNotificatonForJellabeanHigh(Context context, Bundle extras, PendingIntent pendingIntent, NotificationManager nm)
    {
        NotificationCompat.Builder builder = null;
		// Android 8
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Null when the extra is absent, which selects the non-mention channel.
			String soundAddress = extras.getString(KEY_SOUND, null); //사운드 파일명
			boolean isMention = false;
			NotificationChannel notificationChannel = null;
			
			if (soundAddress == null)
			{
				notificationChannel = nm.getNotificationChannel(getNotification_ChannelId(extras ,isMention));
			} 
			else 
			{
				if (soundAddress.startsWith(MENTION_SOUND_FILE_NAME)) 
				{		
					isMention = true;
					notificationChannel = nm.getNotificationChannel(getNotification_ChannelId(extras ,isMention));
				}
				else
				{
					notificationChannel = nm.getNotificationChannel(getNotification_ChannelId(extras ,isMention));
				}
			}

			if (notificationChannel != null)
			{
				// Uses the id of the channel actually returned by the NotificationManager, not the
				// raw id string.
				builder = new NotificationCompat.Builder(context, notificationChannel.getId());
			}
			else 
			{
				builder = new NotificationCompat.Builder(context);
			}
			
		}
		else 
		{
			builder = new NotificationCompat.Builder(context);
		}
		
		// Stamps the notification with the moment it is built, not the time the push was sent.
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		if (pendingIntent != null)
			builder.setContentIntent(pendingIntent);

    	CharSequence title = getNotificationTitle(context, extras);
    	CharSequence message = getNotificationText(context, extras);
		// 필수 컨텐츠들 설정
		builder.setSmallIcon(getNotificationSmallIcon(context));
		builder.setLargeIcon(getNotificationLargeIcon(context, extras));
		// An empty title is skipped here and also in the big-style fallback below, so no blank
		// title line appears.
		if (title != null && title.length() > 0) 
			builder.setContentTitle(title);

		if (message != null)
			builder.setContentText(message);
		
        // 큰노티 정보의 보일/비보일을 체크
        if (isBigNotificationShow(context, extras))
        {
        	// 큰노티 값을 사용하기 때문에, 필수값들의 빅텍스트 설정 시작
        	CharSequence bigTitle = getBigNotificationTitle(context, extras);
        	CharSequence bigMessage = getBigNotificationText(context, extras);
        	
        	// 빅텍스트설정
        	NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(); 
            // A non-empty big title wins over the regular title. For big text, only null falls
            // back to the message, so an empty big text still replaces it.
            if (bigTitle != null && bigTitle.length() > 0)
            {
            	bigTextStyle.setBigContentTitle(bigTitle);
            }
            else
            {
            	if (title != null && title.length() > 0) 
            		bigTextStyle.setBigContentTitle(title);
            }
            
            if (bigMessage != null)
            {
            	bigTextStyle.bigText(bigMessage);        	
            }
            else 
            {
        		if (message != null)
        			bigTextStyle.bigText(message);
            }
            
            // 빅텍스트설정
        	builder.setStyle(bigTextStyle);
        }
        
		int defaults = 0;
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The same ringer mapping as the legacy path, except that a custom URI goes through
		// setSound rather than a field.
		switch (audio.getRingerMode()) 
		{
			// 진동만
			case AudioManager.RINGER_MODE_VIBRATE:
			{
				defaults = Notification.DEFAULT_VIBRATE;
				break;
			}
			// 무음
			case AudioManager.RINGER_MODE_SILENT:
			{
				defaults = 0;
				break;
			}
			// 벨소리 / 커스텀
			case AudioManager.RINGER_MODE_NORMAL:
			{
				Uri notificationSoundUri = getNotificationSound(context, extras);
				if (notificationSoundUri != null) {
					builder.setSound(notificationSoundUri);
				} else {
					defaults = Notification.DEFAULT_SOUND;
				}
				break;
			}
		}

        // In normal mode with a custom URI, defaults stays 0, so only the subclass's sound plays.
        builder.setDefaults(defaults);

        return builder.build();
    }
    
	/**
	 * FULL_WAKE_LOCK together with ACQUIRE_CAUSES_WAKEUP turns the screen on when the push
	 * arrives. ON_AFTER_RELEASE keeps it lit a little longer after release. The lock is not kept
	 * in a field, so only the timeout releases it.
	 */
	private void acquireWakeLock(Context context) 
    {
        NextSLoger.LOGi_GCMReceiver(TAG, "Acquiring wake lock");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        int levelAndFlags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
        PowerManager.WakeLock wl = pm.newWakeLock(levelAndFlags, TAG);
        wl.acquire(WAKE_LOCK_TIMEOUT);
    }
}
