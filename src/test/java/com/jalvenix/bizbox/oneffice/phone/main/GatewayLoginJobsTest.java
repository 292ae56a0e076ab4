/*
 * Runs LoginNewActivity end to end against the stub gateway, which starts once per class. Before
 * each test the partner app is installed and permissions are granted, then a hand-off intent
 * starts the login. await pumps the main looper while the HTTP work runs on background threads.
 * The success case checks the saved session, the office page unpacked to disk and the next screen.
 * The failure case seeds a wrong saved password and checks the error dialog and that no token was
 * saved.
 */
package com.jalvenix.bizbox.oneffice.phone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.hybrid.WebPath;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.ContentUpdateService;
import com.jalvenix.bizbox.oneffice.phone.config.CodeCollection;
import com.jalvenix.bizbox.oneffice.phone.oneffice.OnefficeMainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.gateway.GatewayServer;

/** Login and the organization database against the gateway stand-in (stubs/gateway), from the partner app's hand-off. */
@RunWith(RobolectricTestRunner.class)
public class GatewayLoginJobsTest {
    /**
     * The stub gateway accepts this token for the first test user, whose session then carries
     * empSeq E1001.
     */
    private static final String KIM_TOKEN = "PT-7f3a91c2-kim";
    private Application app;

    @BeforeClass
    public static void startGateway() throws Exception {
        GatewayServer.start();
    }

    @Before
    public void partnerAppAndPermissions() {
        app = RuntimeEnvironment.getApplication();
        PartnerHandOff.installPartner(app);
    }

    @Test
    public void tokenLoginSavesSessionAndInstallsOfficeContent() throws Exception {
        LoginNewActivity login = login("kim.minjun", KIM_TOKEN);
        // Success shows as the login screen finishing.
        await(login::isFinishing);

        NextSContext session = new NextSContext(app);
        assertEquals("E1001", session.getEmpSeq());
        assertNotNull(session.getToken());
        // The page path is the content base path, then the web path, then the ONEFFICE subtree.
        // The path doubles as the assertion message, so a failure shows where the test looked.
        String page = ContentUpdateService.getContentBasePath(app) + WebPath.getWebPath(app) + "/ONEFFICE/oneffice/main/oneffice_mobile.html";
        assertTrue(page, new File(page).isFile());
        assertEquals(OnefficeMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsShownOnTheLoginScreen() throws Exception {
        // Seeds the saved LoginInfo for the default server with a wrong password before the
        // hand-off, and the test then expects the password error.
        LoginInfo saved = new LoginInfo(app, CodeCollection.getDefaultServerUrl(LoginAppType.BIZBOX_ALPHA), LoginAppType.BIZBOX_ALPHA);
        saved.setPasswd("not-her-password");
        saved.writeToSharedPreferences(app);

        login("lee.seoyeon", "PT-2c8d4510-lee");
        // Waits for any dialog at all, and the text check then identifies it by its message.
        await(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("아이디/비밀번호를 확인해주세요.\n(5회이상 실패 하시는 경우 보안상 계정이 잠기게 됩니다.)"));
        // A failed login leaves no token in the saved session.
        assertNull(new NextSContext(app).getToken());
    }

    private LoginNewActivity login(String loginId, String token) {
        return PartnerHandOff.startLogin(app, loginId, token, "phone-0001");
    }

    /** Runs the main looper (its clock 100 ms a step) while the HTTP calls go on in the background, for at most 30 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 600 steps of 100 ms of looper time give the 30 s bound. The 50 ms real sleep lets
        // background threads deliver their results between steps.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one that turns true on the last
        // step still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Gathers the text of every TextView under the dialog's decor view, depth first in child
     * order.
     */
    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
