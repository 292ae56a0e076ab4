/*
 * Sends the user back to the login activity when the app holds no session. check does so when the
 * NextSContext or its token is missing; logout first clears the context and also finishes the
 * calling activity.
 */
package com.ixriren.bizbox.next.common.helper.activity;

import android.app.Activity;
import android.content.Intent;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

public class LoginStateHelper {
    
    private static final String TAG = "LoginStateHelper";
    
    public static boolean check(Activity activity, Class<?> loginActivityClass) {
        NextSContext nextSContext = ((NextSApplication) activity.getApplication()).getNextSContext();
        if (nextSContext == null || nextSContext.getToken() == null) {
            NextSLoger.LOGi(TAG, "NextSContext is gone!!");

            Intent intent = new Intent(activity, loginActivityClass);
            intent.putExtra("logout", true);
            // The login intent carries logout=true, which LoginActivityHelper.init reads.
            // CLEAR_TOP with NEW_TASK and SINGLE_TOP brings an existing login activity forward and
            // removes the screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);

            return false;
        }
        
        return true;
    }
    
    public static void logout(Activity activity, Class<?> loginActivityClass) {
        NextSLoger.LOGd(TAG, activity.getLocalClassName() + " called logout");

        ((NextSApplication) activity.getApplication()).setNextSContext(null);

        Intent intent = new Intent(activity, loginActivityClass);
        intent.putExtra("logout", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
