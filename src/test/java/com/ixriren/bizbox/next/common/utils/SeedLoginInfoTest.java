/*
 * Writes login info once through LoginSuccessInfo, then inspects the raw SharedPreferences to see
 * that the loginIdCrypto flag is set and that mobileId is not stored as given. It then reads
 * everything back through a new LoginSuccessInfo. The padded inputs show which values are trimmed
 * on the way back.
 */
package com.ixriren.bizbox.next.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved login info is SEED-encoded through SecurityUtil and reads back as it was given. */
@RunWith(RobolectricTestRunner.class)
public class SeedLoginInfoTest {

    @Test
    public void savedLoginInfoIsEncodedAndReadsBack() {
        Context context = RuntimeEnvironment.getApplication();
        new LoginSuccessInfo(context).writeLoginSuccessInfo(context, LoginAppType.BIZBOX_ALPHA, "tok", "hk",
                "mobile01", " 홍길동 ", "pass word ", "http://gateway.example/logout");

        // Reading the preferences file directly gives the stored form, before the getters decode
        // it.
        SharedPreferences stored = context.getSharedPreferences("LoginSuccessInfo", Context.MODE_PRIVATE);
        assertTrue(stored.getBoolean("loginIdCrypto", false));
        // A stored value equal to the input would mean no encoding took place.
        assertNotEquals("mobile01", stored.getString("mobileId", null));

        LoginSuccessInfo read = new LoginSuccessInfo(context);
        assertEquals("mobile01", read.getMobileId());
        // text values are trimmed, the password keeps its spaces
        assertEquals("홍길동", read.getLoginId());
        assertEquals("pass word ", read.getPassword());
    }
}
