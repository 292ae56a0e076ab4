/*
 * Turns incoming push bundles into app notifications and launch intents for the abstract push
 * receiver it extends. validationCheckData runs first. A badge-only push updates the launcher
 * count and stops there, and only schedule or resource events go on to a notification. The
 * remaining overrides take the title, text, sound, channel, icon, id and tap action from bundle
 * keys, while getWakeupIntent serializes the payload to JSON for C2dmActivity. The static methods
 * showMqttNotification, getNotificationId, getNotificationAction and updateBadgeCount let callers
 * build the same notification from an already parsed PushMessageData, and every badge change goes
 * through the count stored in SettingSharedPreferences.
 */
package com.jalvenix.bizbox.oneffice.phone.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.main.ProgressActivity;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.push.data.EventSubType;
import com.jalvenix.bizbox.oneffice.phone.push.data.EventType;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.push.data.ViewType;
import com.ixriren.bizbox.next.common.constant.NotificationAction;
import com.ixriren.bizbox.next.common.notification.NotificationFactory;
import com.ixriren.bizbox.next.common.receiver.AbstractGCMReceiver;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

public class BizboxGCMReceiver extends AbstractGCMReceiver {

    private static final String TAG = BizboxGCMReceiver.class.getSimpleName();

    /**
     * Base id; each category below adds a fixed offset, so there is one notification id per
     * category. A new push of the same category replaces the one already shown, because
     * NotificationManager.notify reuses an equal id. This value is also the fallback id for
     * unknown types.
     */
    public static final int GCM_NOTI_ETC = 1195879820;

    public static final int GCM_NOTI_NORMAL_TALK = GCM_NOTI_ETC + 1;       // 일반채팅
    public static final int GCM_NOTI_PROJECT_TALK = GCM_NOTI_ETC + 2;      // 프로젝트채팅
    public static final int GCM_NOTI_SYSTEM_TALK = GCM_NOTI_ETC + 3;       // 시스템채팅

    public static final int GCM_NOTI_EAPPROVAL = GCM_NOTI_ETC + 4;         // 전자결재
    public static final int GCM_NOTI_NOTICE = GCM_NOTI_ETC + 5;            // 공지사항
    public static final int GCM_NOTI_BOARD = GCM_NOTI_ETC + 6;             // 게시판
    public static final int GCM_NOTI_MAIL = GCM_NOTI_ETC + 7;              // 메일
    public static final int GCM_NOTI_SCHEDULE = GCM_NOTI_ETC + 8;          // 일정
    public static final int GCM_NOTI_REPORT = GCM_NOTI_ETC + 9;            // 보고서
    public static final int GCM_NOTI_FAX = GCM_NOTI_ETC + 10;              // 팩스
    public static final int GCM_NOTI_EDMS = GCM_NOTI_ETC + 11;             // EDMS
    public static final int GCM_NOTI_PROJECT = GCM_NOTI_ETC + 12;          // 프로젝트
    public static final int GCM_NOTI_RESOURCE = GCM_NOTI_ETC + 13;         // 자원
    public static final int GCM_NOTI_MESSAGE = GCM_NOTI_ETC + 14;          // 메세지
    public static final int GCM_NOTI_CUST = GCM_NOTI_ETC + 15;             // 고객
    public static final int GCM_NOTI_BUS = GCM_NOTI_ETC + 16;

    /**
     * Offsets 17 and 18 are used in this file only to build channel ids, not as notification ids.
     */
    public static final int GCM_NOTI_GENERAL = GCM_NOTI_ETC + 17; // 일반 알림 채널용
    public static final int GCM_NOTI_MENTION = GCM_NOTI_ETC + 18; // 멘션(@) 알림 채널용

    /**
     * Each channel id is this name followed by a number; for example, the general channel id is
     * the name plus the value of GCM_NOTI_ETC + 17.
     */
    private static final String FCM_COMMON_CHANNEL_NAME = "Bizbox Alpha Schedule Channel_";
    public static final String FCM_COMMON_CHANNEL_ID = FCM_COMMON_CHANNEL_NAME + GCM_NOTI_ETC;
    public static final String FCM_GENERAL_CHANNEL_ID = FCM_COMMON_CHANNEL_NAME + GCM_NOTI_GENERAL;
    public static final String FCM_MENTION_CHANNEL_ID = FCM_COMMON_CHANNEL_NAME + GCM_NOTI_MENTION;

    /**
     * Bundle keys read for the notification title and body text.
     */
    private final String TITLE = "title";
    private final String MESSAGE = "message";
    private Handler mHandler;

    public BizboxGCMReceiver() {
        mHandler = new Handler();
    }

    /**
     * Decides whether the abstract receiver should show a notification. A badge-only push
     * (notifyYn is N) still refreshes the launcher badge from its total count but returns false.
     * Otherwise only SCHEDULE and RESOURCE event types pass, so chat, mail and approval pushes
     * produce no notification through this path.
     */
    @Override
    protected boolean validationCheckData(Context context, Bundle pushData) {
        if (pushData == null) {
            return false;
        }

        if (isOnlyLuncherBadgeCountPush(pushData)) {
            PushMessageData mPushData = new PushMessageData(pushData);
            luncherBadgeCount(context, mPushData.getCount().getTotalCount());
            return false;   // 더이상 푸시노티가 울리지 않기 위해 return
        }

        // 자원/일정 Push가 아닌 경우 return
        if (!isSchedulePush(pushData)) {
            return false;
        }

        return true;
    }

    /**
     * EventType이 SCHEDULE, RESOURCE인 경우 체크하는 로직.
     */
    private boolean isSchedulePush(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return false;
        }

        // A null or empty bundle has already returned false; an unknown string passes only if
        // getEventType resolves it to SCHEDULE or RESOURCE.
        EventType eventType = EventType.getEventType(bundle.getString("eventType"));
        return eventType == EventType.SCHEDULE || eventType == EventType.RESOURCE;
    }

    /**
     * notifyYn 값이 N이면 배지 카운트만 갱신하는 푸시로 판단
     **/
    private boolean isOnlyLuncherBadgeCountPush(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return false;
        }

        String notifiyYn = bundle == null ? null : bundle.getString("notifyYn");
        // The comparison ignores case, so both n and N mark a badge-only push; a missing key means
        // a normal push.
        return (notifiyYn != null && "N".equals(notifiyYn.toUpperCase()));
    }

    @Override
    protected Intent getWakeupIntent(Context context, Bundle pushData) {
        Loger.LOGi_Push(TAG, "########################### PUSH MSG ##########################");
        // Dumps every key/value pair to the push log before parsing.
        for (String key : pushData.keySet()) {
            Loger.LOGi_Push(TAG, "key : " + key + ", value : " + pushData.get(key));
        }
        Loger.LOGi_Push(TAG, "###############################################################");
        // Delegates to the static overload so that showMqttNotification can build the same intent
        // from parsed data.
        return getWakeupIntent(context, new PushMessageData(pushData));
    }

    private static Intent getWakeupIntent(Context context, PushMessageData data) {
        // Every call refreshes the badge from the payload's total count, before the launch
        // decision is made.
        updateBadgeCount(context, data.getCount().getTotalCount());
        Intent intent = new Intent();
        EventType eventType = data == null ? null: data.getEventType();
        EventSubType eventSubType = data == null ? null : data.getEventSubType();
        boolean canStartActivity = false;
        // Any event type except NONE and CUST allows launching. The CUST branch leaves
        // canStartActivity false for every subtype, so customer pushes get an intent with no
        // component.
        if (eventType != EventType.NONE) {
            if (eventType == EventType.CUST) {
                switch (eventSubType) {
                    case DZ001:
                    case DZ002:
                        break;
                }
            } else {
                canStartActivity = true;
            }
        }

        if (canStartActivity) {
            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                // C2dmActivity reads this JSON back from the push_data extra. NO_HISTORY keeps
                // that relay activity off the back stack, and NEW_TASK is needed when the activity
                // is started from outside an activity.
                intent.putExtra("push_data", JacksonJsonUtils.toJsonString(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setComponent(new ComponentName(context.getPackageName(), C2dmActivity.class.getName()));
        }
        // When launching is not allowed, the intent is returned empty, with no component and no
        // extras.
        return intent;
    }

    @Override
    protected void childClassPushProcess(Context context, Bundle pushData) {
        if (pushData != null && !pushData.isEmpty()) {
            isOnlyLuncherBadgeCountPush(pushData);
        }
    }

    @Override
    protected Bitmap getNotificationLargeIcon(Context context, Bundle bundle) {
        // The large icon is always the launcher image, whatever the bundle holds.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        return bitmap;
    }

    @Override
    protected CharSequence getNotificationTitle(Context context, Bundle bundle) {
        if (context == null || bundle == null) {
            return null;
        }

        // Below Android N the title is the app name, because getNotificationContent then folds the
        // push title into the body text instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return context.getString(R.string.app_name);
        }

        String title = null;
        // From N on, the title comes straight from the bundle and is null when the key is absent.
        if (bundle.containsKey(TITLE)) {
            title = bundle.getString(TITLE);
        }
        return title;
    }

    @Override
    protected CharSequence getNotificationText(Context context, Bundle bundle) {
        // Both the normal and the expanded text pass true, so on older versions the title and
        // message are split by a newline.
        return getNotificationContent(context, bundle, true);
    }

    @Override
    protected CharSequence getBigNotificationTitle(Context context, Bundle bundle) {
        return getNotificationTitle(context, bundle);
    }

    @Override
    protected CharSequence getBigNotificationText(Context context, Bundle bundle) {
        return getNotificationContent(context, bundle, true);
    }

    // 멘션을 확인 후 채널 결정
    @Override
    protected String getNotification_ChannelId(Bundle bundle, boolean isMention) {
        // Mention pushes go to their own channel and every other push to the general channel; the
        // bundle is not consulted.
        if (isMention) {
            return FCM_MENTION_CHANNEL_ID;
        } else {
            return FCM_GENERAL_CHANNEL_ID;
        }
    }

    @Override
    protected int getNotificationId(Context context, Bundle bundle) {
        // A missing eventType or eventSubType string reaches the enum lookups as null and is
        // resolved there.
        EventType eventType = EventType.getEventType(bundle.getString("eventType"));
        EventSubType eventSubType = EventSubType.getEventSubType(bundle.getString("eventSubType"));
        return getNotificationId(eventType, eventSubType);
    }

    @Override
    protected Uri getNotificationSound(final Context context, Bundle bundle) {
        // The default sound is the short tone bundled as a raw resource, addressed by package name
        // and resource id.
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.bizbox_alpha_short);   // 기본 푸시 알림음 설정

        // sound 값에 따라 알림음 결정
        if (bundle != null && bundle.containsKey("sound")) {
            String soundType = bundle.getString("sound", null);
            if (soundType != null) {
                // Any sound value starting with this prefix, such as BizboxAlpha_Mention_chat,
                // switches to the chat mention tone; other values keep the default.
                if (soundType.startsWith("BizboxAlpha_Mention")) {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.bizbox_alpha_chatt);    // 채팅 멘션 알림음 설정
                }

                if (soundUri == null) {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.bizbox_alpha_short);    // 기본 푸시 알림음 설정
                }
            }
        }
        return soundUri;
    }

    /**
     * Returns the message text, or an empty string when there is no bundle or no message key.
     * Below N with a non-empty title, it returns a styled title-plus-message line instead, which
     * matches getNotificationTitle showing only the app name on those versions.
     */
    private CharSequence getNotificationContent(Context context, Bundle pushData, boolean isShowOnePlatformNotification) {
        CharSequence contentString = "";
        if (pushData != null) {
            if (pushData != null) {
                if (pushData.containsKey(MESSAGE)) {
                    contentString = pushData.getString(MESSAGE);
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    String title = null;
                    if (pushData.containsKey(TITLE)) {
                        title = pushData.getString(TITLE);
                    }

                    if (title != null && title.length() > 0) {
                        return boldFormatInboxStyleLine(context, title, contentString != null ? contentString.toString() : null, isShowOnePlatformNotification);
                    }
                }
            }
        }

        return  contentString;
    }

    /**
     * Builds one line with the title in bold. With title Meeting, message at 3pm and isLineDiv
     * true, the text is Meeting, a newline, then at 3pm, and the bold span covers indices 0 to 7
     * (the title length). With isLineDiv false, a space replaces the newline. A missing title
     * gives the plain message, and a missing message gives just the bold title.
     */
    private Spannable boldFormatInboxStyleLine(Context context, String title, String message, boolean isLineDiv) {
        if (title == null && message == null ) {
            return null;
        } else if (title == null) {
            return new SpannableString(message);
        }

        String line = null;
        if (message == null) {
            line = title;
        } else {
            line = title + (isLineDiv ? "\n" : " ") + message;
        }

        Spannable detail_message = new SpannableString(line);
        detail_message.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );

        return detail_message;
    }

    /**
     * Maps the event type and subtype to a category id. TALK splits on subtype: TA001 and AMMT001
     * get the normal chat id, TA101 and AMMT101 the project chat id, TA201 the system chat id, and
     * any other subtype the ETC id. CUST gets GCM_NOTI_BUS for DZ001 or DZ002 and GCM_NOTI_CUST
     * otherwise. Types without a case, such as NOTICE, and a null type fall back to GCM_NOTI_ETC.
     */
    private static int getNotificationId(EventType eventType, EventSubType eventSubType) {
        if (eventType == null) {
            return GCM_NOTI_ETC;
        }

        int notiId = 0;
        switch (eventType) {
            case TALK:
                if (eventSubType == EventSubType.TA001 || eventSubType == EventSubType.AMMT001) {   // 일반채팅, 결재멘션 일반채팅으로 분기처리.
                    notiId = GCM_NOTI_NORMAL_TALK;
                } else if (eventSubType == EventSubType.TA101 || eventSubType == EventSubType.AMMT101) { // 프로젝트채팅, 결재멘션 프로젝트채팅으로 분기처리.
                    notiId = GCM_NOTI_PROJECT_TALK;
                } else if (eventSubType == EventSubType.TA201) {    // 시스템채팅
                    notiId = GCM_NOTI_SYSTEM_TALK;
                } else {
                    notiId = GCM_NOTI_ETC;
                }
                break;
            case EAPPROVAL:
                notiId = GCM_NOTI_EAPPROVAL;
                break;
            case BOARD:
                notiId = GCM_NOTI_BOARD;
                break;
            case MAIL:
                notiId = GCM_NOTI_MAIL;
                break;
            case SCHEDULE:
                notiId = GCM_NOTI_SCHEDULE;
                break;
            case RESOURCE:
                notiId = GCM_NOTI_RESOURCE;
                break;
            case REPORT:
                notiId = GCM_NOTI_REPORT;
                break;
            case FAX:
                notiId = GCM_NOTI_FAX;
                break;
            case EDMS:
                notiId = GCM_NOTI_EDMS;
                break;
            case PROJECT:
                notiId = GCM_NOTI_PROJECT;
                break;
            case MESSAGE:
                notiId = GCM_NOTI_MESSAGE;
                break;
            case CUST:
                if (eventSubType == EventSubType.DZ001 || eventSubType == EventSubType.DZ002) {
                    notiId = GCM_NOTI_BUS;
                } else {
                    notiId = GCM_NOTI_CUST;
                }
                break;
            default:
                notiId = GCM_NOTI_ETC;
        }

        return notiId;
    }

    @Override
    protected NotificationAction getNotificationAction(final Context context, final Bundle bundle) {
        // A missing or empty viewType string means no tap action, so NONE is returned.
        String viewType = bundle.getString("viewType");
        if (viewType == null || viewType.length() == 0) {
            return NotificationAction.NONE;
        } else {
            return getNotificationAction(ViewType.getViewType(viewType));
        }
    }

    /**
     * View type A opens the app on tap and B only alerts; any other value or null gives NONE, and
     * for NONE showMqttNotification shows nothing.
     */
    public static NotificationAction getNotificationAction(ViewType viewType) {
        NotificationAction notificationAction = NotificationAction.NONE;
        if (viewType == null) {
            return notificationAction;
        }

        switch (viewType) {
            case A:
                notificationAction = NotificationAction.MOVE_INTENT;
                break;
            case B:
                notificationAction = NotificationAction.ONLY_ALARM;
                break;
        }
        return notificationAction;
    }

    @Override
    protected void luncherBadgeCount(Context context, int count) {
        updateBadgeCount(context, count);
    }

    /**
     * Stores the new total and broadcasts it only when it differs from the saved count. For
     * example, saved 3 and new 3 does nothing, while new 5 saves 5 and sends one broadcast. The
     * broadcast names ProgressActivity as the launcher component that carries the badge.
     */
    public static void updateBadgeCount(final Context context, int nNewTotalCount) {
        SettingSharedPreferences pref = SettingSharedPreferences.getInstance(context);
        int badgeCount = pref.getBadgeCount();
        Loger.LOGd_Push(TAG, "updateBadgeCount() nNewTotalCount:" + nNewTotalCount + ", badgeCount:" + badgeCount);
        if (badgeCount != nNewTotalCount) {
            pref.setBadgeCount(nNewTotalCount);
            // 런처 배지 카운트 갱신 브로드캐스트
            ComponentName launcherName = new ComponentName(context, ProgressActivity.class);
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", nNewTotalCount);
            intent.putExtra("badge_count_package_name", launcherName.getPackageName());
            intent.putExtra("badge_count_class_name", launcherName.getClassName());
            context.sendBroadcast(intent);
            Loger.LOGd_Push(TAG, "broadCastBadgeCount() getPackageName:" + launcherName.getPackageName() + ", getClassName:" + launcherName.getClassName());
        }
    }

    /**
     * Shows a notification for an already parsed message, using the same view type rules as the
     * receiver path. MOVE_INTENT wraps the wakeup intent, which also updates the badge. ONLY_ALARM
     * attaches an intent with no target, and NONE returns without notifying.
     */
    public static void showMqttNotification(final Context context, final PushMessageData pushData){

        PendingIntent pIntent = null;
        switch (getNotificationAction(pushData.getViewType())) {
            case MOVE_INTENT:
                Loger.LOGd_Push(TAG, "showNotification() MOVE_INTENT");
                Intent intent = BizboxGCMReceiver.getWakeupIntent(context, pushData);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Using the current time as the request code keeps each pending intent
                    // distinct, so earlier notifications keep their own payload. Android S and
                    // later require a mutability flag, hence FLAG_IMMUTABLE.
                    pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                break;
            case ONLY_ALARM:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Request code 0 with an empty intent: one shared pending intent is enough
                    // because it carries no data.
                    pIntent = PendingIntent.getActivity(context, 0, new Intent(),
                        PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pIntent = PendingIntent.getActivity(context, 0, new Intent(),
                        PendingIntent.FLAG_CANCEL_CURRENT);
                }
                Loger.LOGd_Push(TAG, "showNotification() ONLY_ALARM");
                break;
            default:
                return;
        }

        NotificationManager notifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = NotificationFactory.createNotification(context,
                R.drawable.ic_launcher, context.getString(R.string.app_name), pushData.getContent(), pIntent);

        // Sets the default sound and vibration, and auto-cancel removes the notification once it
        // is tapped.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The id comes from the event category, so a newer message of the same category replaces
        // the older notification.
        notifiManager.notify(getNotificationId(pushData.getEventType(), pushData.getEventSubType()), notification);
    }

    @Override
    protected int getNotificationNormalIcon(Context context) {
        return R.mipmap.ic_launcher;
    }

    /**
     * The status bar icon uses a separate small notification image, while the normal icon is the
     * launcher image.
     */
    @Override
    protected int getNotificationSmallIcon(Context context) {
        return R.mipmap.notification_small;
    }

    @Override
    protected boolean isBigNotificationShow(Context context, Bundle bundle) { return true; }
}
