/*
 * Robolectric tests of the runtime-permission gate. In the first test, CheckPermission on a plain
 * host activity starts CheckInitPermissionActivity; the gate's confirm button requests the
 * essential permissions, and a granted result reaches the listener. In the second test, the login
 * screen starts the gate by itself, and a back press on the gate finishes the login screen.
 */
package com.jalvenix.bizbox.oneffice.phone.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.main.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The runtime-permission gate: CheckPermission -> CheckInitPermissionActivity -> Otto bus -> listener. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateJobTest {

    @Test
    public void missingPermissionsShowTheGateAndGrantingReachesTheListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener hand back the list it received.
        final Object[] granted = new Object[1];
        CheckPermission checkPermission = new CheckPermission(host);
        // With this flag set, check() starts CheckInitPermissionActivity when permissions are
        // missing, as the assertion below checks.
        checkPermission.isCheckInitPermission(true);
        checkPermission.setPermissions(CheckPermission.getEssentialPermission())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(List<String> permissions) {
                        granted[0] = permissions;
                    }

                    @Override
                    public void onPermissionDenied(List<String> permissions) {
                        fail("denied " + permissions);
                    }
                })
                .check();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CheckInitPermissionActivity.class.getName(), started.getComponent().getClassName());
        CheckInitPermissionActivity gate = Robolectric.buildActivity(CheckInitPermissionActivity.class, started).setup().get();

        gate.findViewById(R.id.confirm_btn).performClick();
        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        // The gate asks for exactly the essential permissions, in the same order.
        assertEquals(Arrays.asList(CheckPermission.getEssentialPermission()), Arrays.asList(asked));

        shadowOf(gate.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // reads as granted.
        gate.onRequestPermissionsResult(10, asked, new int[asked.length]);

        assertEquals(Arrays.asList(asked), granted[0]);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void denialFinishesTheLoginScreen() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // No permissions are granted in this test, so the login screen starts the gate during its
        // own setup.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(CheckInitPermissionActivity.class.getName(), started.getComponent().getClassName());
        CheckInitPermissionActivity gate = Robolectric.buildActivity(CheckInitPermissionActivity.class, started).setup().get();
        assertFalse(login.isFinishing());

        // Leaving the gate with back counts as a denial, which finishes the login screen behind
        // it.
        gate.onBackPressed();

        assertTrue(login.isFinishing());
    }
}
