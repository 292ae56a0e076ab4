package com.jalvenix.bizbox.oneffice.phone.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.jalvenix.bizbox.oneffice.phone.permission.CheckInitPermissionActivity;
import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermission;

import org.robolectric.Robolectric;

/** The partner app's login hand-off that the tests start from. */
public final class PartnerHandOff {
    private PartnerHandOff() {
    }

    /** The partner app counted as installed, and the permissions the gate asks for granted. */
    public static void installPartner(Application app) {
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.ixriren.bizbox.next.phone";
        shadowOf(app.getPackageManager()).installPackage(partner);
        shadowOf(app).grantPermissions(CheckPermission.getEssentialPermission());
    }

    /** The partner app hands over its login id, token and mobile id; the permission gate lets the login go on. */
    public static LoginNewActivity startLogin(Application app, String loginId, String token, String mobileId) {
        Intent handOff = new Intent(app, LoginNewActivity.class)
                .putExtra("extra_data_external_id", loginId)
                .putExtra("extra_data_external_token", token)
                .putExtra("extra_data_external_mobileid", mobileId);
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, handOff).setup().get();
        Robolectric.buildActivity(CheckInitPermissionActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        return login;
    }

    /** kim.minjun (E1001) logs in at the gateway stand-in; returns the login screen, finished, whose next screen is the main one. */
    public static LoginNewActivity logInKim(Application app, String mobileId) throws InterruptedException {
        LoginNewActivity login = startLogin(app, "kim.minjun", "PT-7f3a91c2-kim", mobileId);
        for (int i = 0; i < 600 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("login timed out", login.isFinishing());
        return login;
    }
}
