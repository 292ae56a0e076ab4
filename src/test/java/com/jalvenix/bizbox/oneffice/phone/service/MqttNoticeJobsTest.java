package com.jalvenix.bizbox.oneffice.phone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.main.LoginNewActivity;
import com.jalvenix.bizbox.oneffice.phone.oneffice.OnefficeMainActivity;
import com.jalvenix.bizbox.oneffice.phone.organize.OrganizationInfoActivity;
import com.jalvenix.bizbox.oneffice.phone.organize.OrganizationDownloader;
import com.jalvenix.bizbox.oneffice.phone.organize.OrganizationMainActivity;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeStatus;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeView;
import com.jalvenix.bizbox.oneffice.phone.main.PartnerHandOff;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.gateway.GatewayServer;

/** MQTT notices from the broker of the login's mqttInfo (mosquitto on 127.0.0.1:1883) to the organization screens. */
@RunWith(RobolectricTestRunner.class)
public class MqttNoticeJobsTest {
    private Application app;
    /**
     * The intent the main screen used to start MQTTMotoService; the reconnect test copies it and
     * only changes the port extra.
     */
    private Intent mqttStart;
    /**
     * A fresh service per test, created in setup and destroyed in stopMqtt.
     */
    private ServiceController<MQTTMotoService> mqtt;
    private ActivityController<OrganizationMainActivity> org;

    @BeforeClass
    public static void startGateway() throws Exception {
        GatewayServer.start();
    }

    /** kim.minjun logs in, the main screen starts the MQTT service, the organization screen brings the database. */
    @Before
    public void loginMainScreenAndOrganization() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PartnerHandOff.installPartner(app);
        LoginNewActivity login = PartnerHandOff.logInKim(app, "phone-0001");

        // Built from the intent the login screen started; setup() runs the lifecycle through
        // resume, which is when the main screen starts its services.
        Robolectric.buildActivity(OnefficeMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // Several services may be started; the loop skips to the MQTTMotoService one. If there is
        // none, getNextStartedService returns null and the getComponent call throws.
        mqttStart = shadowOf(app).getNextStartedService();
        while (!MQTTMotoService.class.getName().equals(mqttStart.getComponent().getClassName())) mqttStart = shadowOf(app).getNextStartedService();
        // what the system does for a started service that activities bind to
        mqtt = Robolectric.buildService(MQTTMotoService.class, mqttStart).create().startCommand(0, 1);
        // Without this registration, a screen that binds to the service component would not get
        // the binder that this instance returned from onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(mqttStart.getComponent(), mqtt.get().onBind(mqttStart));

        // the downloader outlives a test: drop the screen an earlier test left listening to it
        OrganizationDownloader.getInstance(app).setOnOrganizationDownloadListener(null);
        // Saved before the organization screen opens, so the wait below ends only once a download
        // has stored a different orgChartDt.
        String before = SettingSharedPreferences.getInstance(app).getOrgChartDt();
        org = Robolectric.buildActivity(OrganizationMainActivity.class, new Intent(IntentActionConfig.ACTION_ORGANIZATION_MAIN)).setup();
        await(() -> !before.equals(SettingSharedPreferences.getInstance(app).getOrgChartDt()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen recreates itself on the new database
    }

    @After
    public void stopMqtt() {
        // Stops the service built in setup so the next test's setup does not leave two instances
        // running.
        mqtt.destroy();
    }

    @Test
    public void userStateNoticeChangesTheProfileState() throws Exception {
        EmployeeInfo yuna = null;
        // Keeps the last entry of department "1111" whose eid is E1002. If none matches, yuna
        // stays null and the profile opens with a null extra.
        for (EmployeeInfo e : OrganizeHelper.getInstance(app).getChildEmployeeInfoList("1111")) if (e.getEid().equals("E1002")) yuna = e;
        Activity profile = Robolectric.buildActivity(OrganizationInfoActivity.class,
                new Intent(app, OrganizationInfoActivity.class).putExtra(OrganizationInfoActivity.EXTRA_DATA, yuna)).setup().get();
        TextView state = profile.findViewById(R.id.tv_state);
        // The profile must first show MEETING, so that the later change to OUTSIDE can only come
        // from the notice.
        await(() -> app.getString(EmployeeStatus.MEETING.getStatusMessageResId()).equals(state.getText().toString()));

        // Publishes a type 300 notice for E1002 with state "5". The test expects "5" to show as
        // OUTSIDE's message.
        publish("/gw01/State", "{\"type\":\"300\",\"empSeq\":\"E1002\",\"connect\":\"Y\",\"state\":\"5\",\"stateMsg\":\"\"}",
                () -> app.getString(EmployeeStatus.OUTSIDE.getStatusMessageResId()).equals(state.getText().toString()));

        // the notice went to this app's receivers alone
        Intent received = null;
        // Keeps the last MQTT_MSG_RECEIVED_INTENT broadcast. If none was sent, received is null
        // and the next line throws instead of failing an assertion.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) if (MQTTMotoService.MQTT_MSG_RECEIVED_INTENT.equals(sent.getAction())) received = sent;
        assertEquals(app.getPackageName(), received.getPackage());
    }

    @Test
    public void myGroupNoticeReloadsTheMyGroupTab() throws Exception {
        org.get().findViewById(R.id.btn_tab_my_group).performClick();
        // Runs the fragment transaction the tab click posted; without it the my-group fragment
        // would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment main = org.get().getSupportFragmentManager().getFragments().get(0);
        Fragment myGroup = main.getChildFragmentManager().findFragmentById(R.id.layout_child_content);
        ListView tree = ((TreeView) myGroup.getView().findViewById(R.id.treeview)).getListView();
        // More than one row means the P070 answer has been built into the tree.
        await(() -> tree.getCount() > 1);
        // Compared by reference below, so a rebuilt tree counts as changed even when its content
        // is the same.
        Object shown = tree.getItemAtPosition(0);

        // a new P070 answer builds a new tree
        publish("/gw01/E1001", "{\"type\":\"100\"}", () -> tree.getItemAtPosition(0) != shown);
    }

    @Test
    public void connectsOnceABrokerThatWasDownComesUp() throws Exception {
        int port;
        // Binding port 0 gets a free port, and the socket closes at once, so nothing listens there
        // when the service first connects.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Clears setup's broadcasts, so a CONNECTED status found below can only come from the late
        // service.
        shadowOf(app).clearBroadcastIntents();
        ServiceController<MQTTMotoService> late = Robolectric.buildService(MQTTMotoService.class,
                new Intent(mqttStart).putExtra(MQTTMotoService.EXTRA_SET_MQTT_PORT, String.valueOf(port))).create().startCommand(0, 1);
        Thread.sleep(2000); // the first connect is refused
        // Needs a mosquitto executable on the PATH; start throws IOException otherwise.
        Process broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).start();
        try {
            await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> MQTTMotoService.MQTT_MQTT_STATUS_INTENT.equals(sent.getAction())
                    && "CONNECTED".equals(sent.getStringExtra(MQTTMotoService.MQTT_MQTT_STATUS_CODE))));
        } finally {
            // Runs even when the wait times out, so the broker process does not outlive the test.
            late.destroy();
            broker.destroy();
        }
    }

    /** Publishes the notice to the broker, then waits for the screen to show it. */
    private static void publish(String topic, String notice, BooleanSupplier shown) throws Exception {
        // A new client id on each call, and the default connect options.
        MqttClient client = new MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), new MemoryPersistence());
        client.connect();
        // QoS 0 and not retained, so only subscribers connected at that moment get the notice;
        // that is why the screens are set up before publishing.
        client.publish(topic, notice.getBytes(StandardCharsets.UTF_8), 0, false);
        client.disconnect();
        await(shown);
    }

    /** Runs the main looper, its clock with the real one, while the HTTP calls go on in the background, for at most 60 s (with a database already there, the organization download waits up to 29 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock by 50 ms and sleeps 50 ms of real time, so 1200
        // rounds give at least 60 s of both.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition met during the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
