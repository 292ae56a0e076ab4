/*
 * Receives the internal broadcast sent by C2dmActivity and decides where a tapped push leads.
 * onReceive parses the JSON payload and passes it to setPushMoveDataProcess, which builds the
 * redirect bundle through PushDataHandler and then picks a route. Without a session, or when the
 * app's own activities are not in front, it goes to the login screen with the redirect data. When
 * the app's screens are on top it opens the detail view directly, and when no task is reported it
 * goes to the main screen.
 */
package com.jalvenix.bizbox.oneffice.phone.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.main.LoginActivity;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.util.List;

public class PushMoveReceiver extends BroadcastReceiver {
    private static final String TAG = PushMoveReceiver.class.getSimpleName();

    public static final String NOTIFICATION_ACTION = "com.ixriren.bizbox.next.schedule.phone.PUSH_MOVE_NOTIFICATION";
    public static final String NOTIFICATION_UNREGISTER_ACTION = "com.ixriren.bizbox.next.schedule.phone.PUSH_MOVE_NOTI_UNREGISTER";
    public static final String EXTRA_PUSH_DATA = "push_data";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A payload that fails to parse, or parses to null, is dropped without any navigation.
        if (NOTIFICATION_ACTION.equals(action)) {
            PushMessageData pushData = null;
            try {
                pushData = JacksonJsonUtils.toBeanObject(intent.getStringExtra(EXTRA_PUSH_DATA), PushMessageData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pushData == null) {
                return;
            }
            setPushMoveDataProcess(context, pushData);
            return;
        } else if (NOTIFICATION_UNREGISTER_ACTION.equals(action)) {
            // The unregister action only clears the abort flag of the ordered broadcast; nothing
            // else changes.
            clearAbortBroadcast();
        }
    }

    public static void setPushMoveDataProcess(final Context context, final PushMessageData pushData) {
        // Logs the raw data at error level for tracing.
        if (pushData.getData() != null) {
            Loger.LOGe_Push(TAG, pushData.getData().toString());
        }
        Bundle redirectData = PushDataHandler.getRedirectData(pushData);

        // 로그인 정보가 없으면 로그인 화면으로 이동
        if (((BizboxNextApplication) context.getApplicationContext()).getNextSContext() == null) {
            IntentActionConfig.goLogin(context, false, redirectData);
            return;
        } else {
            // Only the two most recent tasks are requested; element 0 is the front task.
            List<ActivityManager.RunningTaskInfo> listOfRunningTasks = getActivityStatck(context, 2);

            if (listOfRunningTasks != null && !listOfRunningTasks.isEmpty()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = listOfRunningTasks.get(0);
                ComponentName topComponentName = runningTaskInfo.topActivity;
                ComponentName baseComponentName = runningTaskInfo.baseActivity;

                String baseActivityPackageName = baseComponentName.getPackageName();
                String baseActivityClassName = baseComponentName.getClassName();
                String topActivityPackageName = topComponentName.getPackageName();
                String topActivityClassName = topComponentName.getClassName();
                Loger.LOGi_Push(TAG, "(PushMoveReceiver)topComponentName : " + topComponentName.toShortString());
                Loger.LOGi_Push(TAG, "(PushMoveReceiver)baseComponentName : " + baseComponentName.toShortString());

                // Both the root and the top activity of the front task must belong to this package
                // before a direct jump is tried; otherwise login is shown with the redirect data.
                if (baseActivityPackageName.equals(context.getPackageName()) && topActivityPackageName.equals(context.getPackageName())) {
                    // A task rooted at the relay C2dmActivity, or one with the login screen on
                    // top, is also routed through login with the redirect data.
                    if (baseActivityClassName.equals(C2dmActivity.class.getName())) {
                        IntentActionConfig.goLogin(context, false, redirectData);
                        return;
                    } else if (topActivityClassName.equals(LoginActivity.class.getName())) {
                        IntentActionConfig.goLogin(context, false, redirectData);
                        return;
                    } else {
                        // The detail view opens only if the action type allows it. SINGLE_TOP
                        // reuses a matching top activity, and NEW_TASK is needed because a
                        // receiver context starts it. A null intent or a disallowed type leaves
                        // the current screen as it is.
                        if (BizboxNextApplication.isShowRedirectDetailView(context, pushData.getRedirectActionType())) {
                            Intent sendIntent = BizboxNextApplication.getRedirectDetailViewIntent(context, pushData.getEventType(), pushData.getEventSubType(), pushData.getPushData(), false);
                            if (sendIntent != null) {
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(sendIntent);
                            }
                        }
                    }
                } else {
                    IntentActionConfig.goLogin(context, false, redirectData);
                }
            } else {
                // A null or empty task list sends the user to the main screen with the redirect
                // data.
                IntentActionConfig.goMain(context, redirectData);
            }
        }
    }

    /**
     * A zero or negative maxNum falls back to 10 tasks.
     */
    private static List<ActivityManager.RunningTaskInfo> getActivityStatck(Context context, int maxNum) {
        int maxLength = maxNum;
        if (maxNum == 0 || maxNum < 0) {
            maxLength = 10;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningTasks(maxLength);
    }
}
