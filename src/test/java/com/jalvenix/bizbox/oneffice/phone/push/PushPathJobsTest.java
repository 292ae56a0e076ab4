/*
 * Robolectric tests of the push path, from the app's start to the screen a tapped notification
 * leads to. GatewayServer starts once for the class. Before each test, the partner package is
 * installed, the essential permissions are granted and a saved LoginInfo is written, so the app
 * can log in silently. push() starts FcmListenerService with a MESSAGING_EVENT intent. The tests
 * then read the shadow notification manager, the broadcasts and the activities the application
 * started.
 */
package com.jalvenix.bizbox.oneffice.phone.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.receiver.service.FcmListenerService;
import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.config.CodeCollection;
import com.jalvenix.bizbox.oneffice.phone.main.ProgressActivity;
import com.jalvenix.bizbox.oneffice.phone.oneffice.OnefficeMainActivity;
import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermission;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.gateway.GatewayServer;

/** Push from the app's start: token registration, a pushed message as a notification, its tap, the badge. */
@RunWith(RobolectricTestRunner.class)
public class PushPathJobsTest {
    private BizboxNextApplication app;
    private NotificationManager notifications;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Started once for the class rather than before every test.
        GatewayServer.start();
    }

    /** An earlier login through the partner app left its login id, token and mobile id behind. */
    @Before
    public void earlierPartnerLogin() {
        app = (BizboxNextApplication) RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.ixriren.bizbox.next.phone";
        // With the partner package present in the shadow package manager, the app finds the
        // partner app installed.
        shadowOf(app.getPackageManager()).installPackage(partner);
        shadowOf(app).grantPermissions(CheckPermission.getEssentialPermission());
        // A LoginInfo for the default BIZBOX_ALPHA server, written to shared preferences, is what
        // the silent login reads back.
        LoginInfo saved = new LoginInfo(app, CodeCollection.getDefaultServerUrl(LoginAppType.BIZBOX_ALPHA), LoginAppType.BIZBOX_ALPHA);
        saved.setMobileId("phone-0001");
        saved.setLoginId("kim.minjun");
        saved.setLoginToken("PT-7f3a91c2-kim");
        saved.writeToSharedPreferences(app);
    }

    @Test
    public void newTokenIsKeptAndSentAtLogin() throws Exception {
        // The service is set up and handed a new token; idling runs any work it posted, after
        // which the stored registration id is not empty.
        Robolectric.setupService(FcmListenerService.class).onNewToken("new-token");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DeviceInfo.getRegistrationId(app).isEmpty());

        // ProgressActivity performs the login. The context appears only after its HTTP calls, so
        // the test awaits it and then checks the push registration flag.
        Robolectric.buildActivity(ProgressActivity.class, new Intent(app, ProgressActivity.class)).setup();
        await(() -> app.getNextSContext() != null);
        assertEquals("Y", app.getNextSContext().getPushRegIdNormalYn());
    }

    @Test
    public void scheduleViewTypeATapGoesThroughSilentLoginToMainScreen() throws Exception {
        // A SCHEDULE push with view type A and notifyYn Y is posted under the schedule
        // notification id on the general channel.
        push("SCHEDULE", "A", "Y");
        Notification notification = shadowOf(notifications).getNotification(BizboxGCMReceiver.GCM_NOTI_SCHEDULE);
        assertEquals(BizboxGCMReceiver.FCM_GENERAL_CHANNEL_ID, notification.getChannelId());

        // The intent saved in the notification's PendingIntent is what a tap would deliver.
        // Creating C2dmActivity with it is enough for it to start ProgressActivity.
        Robolectric.buildActivity(C2dmActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).create();
        shadowOf(Looper.getMainLooper()).idle();
        Intent silentLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), silentLogin.getComponent().getClassName());
        // The default passed here is true, so the assertion holds only if the extra is present and
        // false.
        assertFalse(silentLogin.getBooleanExtra("extra_logout", true));

        Robolectric.buildActivity(ProgressActivity.class, silentLogin).setup();
        // peek leaves the intent in place; the following get takes it off the queue.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(OnefficeMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("SCHEDULE", main.getStringExtra("redirect_event_type"));
        assertEquals("A", main.getStringExtra("redirect_action_type"));
        assertTrue(main.hasExtra("redirect_data"));
        // the main screen opens its office page with the redirect for the page
        OnefficeMainActivity screen = Robolectric.buildActivity(OnefficeMainActivity.class, main).setup().get();
        // The main screen, set up from that intent, loads the local office page.
        assertTrue(shadowOf(screen.getWebView()).getLastLoadedUrl().endsWith("/LOCAL_HYBRID/oneffice/main/oneffice_mobile.html"));
    }

    @Test
    public void notifyNPostsNothingButUpdatesTheBadge() {
        // With notifyYn N nothing is posted, but a badge broadcast still goes out.
        push("SCHEDULE", "A", "N");
        assertEquals(0, shadowOf(notifications).size());
        Intent badge = null;
        // If several badge broadcasts were sent, the loop keeps the last one.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) badge = sent;
        }
        // The badge count is the push's "count" extra, 7, and names ProgressActivity as the
        // badge's class.
        assertEquals(7, badge.getIntExtra("badge_count", -1));
        assertEquals(ProgressActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    /** The push service is started with the message's data keys, as the push service does. */
    private void push(String eventType, String viewType, String notifyYn) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("eventType", eventType).putExtra("eventSubType", "SC001").putExtra("viewType", viewType)
                .putExtra("notifyYn", notifyYn).putExtra("title", "일정").putExtra("message", "주간 회의 10:00")
                .putExtra("count", "7").putExtra("data", "{\"schSeq\":\"42\"}");
        // startCommand with flags 0 and start id 1 runs the message handling; idle then lets its
        // posted work finish.
        Robolectric.buildService(FcmListenerService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the HTTP calls go on in the background, for at most 30 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 600 turns with a 50 ms real sleep each make the 30 s. idle() runs only the tasks already
        // due and does not move the looper clock.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
