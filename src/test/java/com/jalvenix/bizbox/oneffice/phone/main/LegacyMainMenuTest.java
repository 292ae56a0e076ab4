/*
 * Logs in by starting ProgressActivity with hand-off extras, then starts MainActivity with the
 * MQTT service's binder registered for binding. The test checks the broker address handed to the
 * service, and the sliding menu's header and items. It then opens the menu with a drag from the
 * left edge, taps the organization item and checks that the started intent resolves to
 * OrganizationMainActivity.
 */
package com.jalvenix.bizbox.oneffice.phone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.main.menu.XMenu;
import com.jalvenix.bizbox.oneffice.phone.organize.OrganizationMainActivity;
import com.jalvenix.bizbox.oneffice.phone.service.MQTTMotoService;
import com.jalvenix.bizbox.oneffice.phone.view.slidingmenu.SlidingMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.gateway.GatewayServer;

/** The older home: after a login, its sliding menu shows the company, the user and the enabled organization item, which opens the organization chart. */
@RunWith(RobolectricTestRunner.class)
public class LegacyMainMenuTest {

    @BeforeClass
    public static void startGateway() throws Exception {
        GatewayServer.start();
    }

    @Test
    public void menuShowsUserAndOpensOrganizationChart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PartnerHandOff.installPartner(app);
        // Starts ProgressActivity directly with the hand-off extras, without going through
        // LoginActivity.
        Intent handOff = new Intent(app, ProgressActivity.class)
                .putExtra("extra_data_external_id", "kim.minjun")
                .putExtra("extra_data_external_token", "PT-7f3a91c2-kim")
                .putExtra("extra_data_external_mobileid", "phone-0001");
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, handOff).setup().get();
        for (int i = 0; i < 600 && !progress.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", progress.isFinishing());

        // the system hands the bind the binder of the service that MainActivity starts
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MQTTMotoService.class),
                Robolectric.buildService(MQTTMotoService.class).create().get().onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the work MainActivity posted run, including the service
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent mqtt = shadowOf(app).getNextStartedService();
        assertEquals(MQTTMotoService.class.getName(), mqtt.getComponent().getClassName());
        assertEquals("127.0.0.1", mqtt.getStringExtra("extra_set_mqtt_ip"));
        assertEquals("1883", mqtt.getStringExtra("extra_set_mqtt_port"));

        SlidingMenu sliding = main.getSlidingMenu();
        ListView menu = (ListView) sliding.getMenu();
        // The header joins the company name and the user name with a single space.
        assertEquals("Hanbit Tech Co., Ltd. Minjun Kim", ((TextView) menu.findViewById(R.id.slidingmenu_header_name)).getText().toString());
        // The adapter holds two rows in all, and position 1 is the organization item.
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(XMenu.ORGANIZATION, menu.getItemAtPosition(1));

        // a drag from the left edge opens the menu; tapping the item closes it and opens the chart
        sliding.layout(0, 0, 480, 800);
        // Down at x=5, a move to x=200 and up at x=300 over 100 ms make a 295-pixel drag to the
        // right that starts at the left edge.
        sliding.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 300, 0));
        assertEquals(View.VISIBLE, menu.getVisibility());
        // performItemClick with position 1 goes through the list's item click listener, as a real
        // tap would.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Intent org = shadowOf(main).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds whether the
        // intent names a class or an action.
        assertEquals(OrganizationMainActivity.class.getName(),
                app.getPackageManager().resolveActivity(org, 0).activityInfo.name);
    }
}
