/*
 * Walks a chain of activity class names stored in the "activityNavigation" string-array extra.
 * Each call starts the first class, passing it the remaining names and all other extras, until the
 * list runs out.
 */
package com.ixriren.bizbox.next.common.helper.activity;

import android.app.Activity;
import android.content.Intent;

public class ActivityNavigationHelper {
    
    @SuppressWarnings("rawtypes")
    public static boolean navigate(Activity activity, Intent intent) {
        // Returns false without starting anything when the extra is absent or empty, or when its
        // first name is not a loadable class.
        String[] activityNavigation = intent.getStringArrayExtra("activityNavigation");
        if (activityNavigation == null || activityNavigation.length == 0) {
            return false;
        }
        
        Class clazz;
        try {
            clazz = Class.forName(activityNavigation[0]);
        }
        catch (ClassNotFoundException e) {
            return false;
        }
        
        Intent nextIntent = new Intent(activity, clazz);
        
        // For example, [A, B, C] starts A with [B, C]; the final hop [C] starts C and removes the
        // extra, so the chain ends there.
        if (activityNavigation.length > 1) {
            String[] nextActivityNavigation = new String[activityNavigation.length - 1];
            for (int index = 0; index < activityNavigation.length - 1; index++) {
                nextActivityNavigation[index] = activityNavigation[index + 1];
            }
            
            nextIntent.putExtras(intent.getExtras());
            nextIntent.putExtra("activityNavigation", nextActivityNavigation);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        else {
            nextIntent.putExtras(intent.getExtras());
            nextIntent.removeExtra("activityNavigation");
        }
        
        activity.startActivity(nextIntent);
        
        return true;
    }
    
    public static boolean navigate(Activity activity) {
        return navigate(activity, activity.getIntent());
    }
}
