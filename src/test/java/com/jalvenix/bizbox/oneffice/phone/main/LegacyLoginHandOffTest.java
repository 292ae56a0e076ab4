/*
 * Follows the older two-step login. LoginActivity's partner button starts the partner app's
 * ProgressActivity and names this app's package and activity as the reply address. The test
 * delivers the partner's answer to that address as a new intent, and LoginActivity forwards the
 * token to this app's ProgressActivity. That activity runs with the main looper pumped until it
 * finishes, and then the saved session and the next screen are checked.
 */
package com.jalvenix.bizbox.oneffice.phone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.oneffice.OnefficeMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stub.gateway.GatewayServer;

/** The older login: the partner app's token reaches LoginActivity, which hands it to ProgressActivity; that logs in at the gateway stand-in and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginHandOffTest {

    @BeforeClass
    public static void startGateway() throws Exception {
        GatewayServer.start();
    }

    @Test
    public void tokenHandedToProgressLogsInAndOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PartnerHandOff.installPartner(app);

        // the partner button asks the partner app to log in and to answer this screen
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        // getNextStartedActivity removes the intent it returns, so a later call gives the next
        // activity started after this one.
        login.findViewById(R.id.login_bizboxAlpha).performClick();
        Intent ask = shadowOf(login).getNextStartedActivity();
        assertEquals("com.ixriren.bizbox.next.phone.main.ProgressActivity", ask.getComponent().getClassName());
        // The answer goes where LoginActivity asked to be answered: a package and an activity
        // taken from two extras of the request.
        ComponentName answer = new ComponentName(ask.getStringExtra("extra_external_request_package"), ask.getStringExtra("extra_external_request_activity"));
        // its answer can reach the screen that is up: from another app, to the running instance
        ActivityInfo info = app.getPackageManager().getActivityInfo(answer, 0);
        // screen.newIntent below stands in for the delivery to the live instance that singleTask
        // gives.
        assertTrue(info.exported && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK);

        Intent handOff = new Intent().setComponent(answer)
                .putExtra("extra_data_external_id", "kim.minjun")
                .putExtra("extra_data_external_token", "PT-7f3a91c2-kim")
                .putExtra("extra_data_external_mobileid", "phone-0001");
        // The answer goes to the existing LoginActivity instance, not to a newly created one.
        screen.newIntent(handOff);
        Intent toProgress = shadowOf(login).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), toProgress.getComponent().getClassName());
        // LoginActivity finishes once it has handed the token on.
        assertTrue(login.isFinishing());

        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, toProgress).setup().get();
        // Up to 600 steps of 100 ms of looper time, with a 50 ms real sleep between them, give the
        // login's HTTP calls time to complete.
        for (int i = 0; i < 600 && !progress.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", progress.isFinishing());
        // A new NextSContext reads the saved state, so the employee seq must have been persisted.
        assertEquals("E1001", new NextSContext(app).getEmpSeq());
        assertEquals(OnefficeMainActivity.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
    }
}
