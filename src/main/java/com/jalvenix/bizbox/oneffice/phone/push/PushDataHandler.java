/*
 * Converts a parsed push message into the redirect Bundle that PushMoveReceiver passes to
 * IntentActionConfig. The bundle carries the event type, subtype and action type names along with
 * the typed payload as JSON.
 */
package com.jalvenix.bizbox.oneffice.phone.push;

import android.os.Bundle;

import com.jalvenix.bizbox.oneffice.phone.push.data.ActionType;
import com.jalvenix.bizbox.oneffice.phone.push.data.BasePushData;
import com.jalvenix.bizbox.oneffice.phone.push.data.EventSubType;
import com.jalvenix.bizbox.oneffice.phone.push.data.EventType;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

public class PushDataHandler {

    public static Bundle getRedirectData(PushMessageData pushData) {
        return getRedirectData(pushData.getEventType(), pushData.getEventSubType(), pushData.getData(), pushData.getRedirectActionType());
    }

    public static Bundle getRedirectData(EventType redirectEventType, EventSubType redirectEventSubType, Object redirectData, ActionType redirectActionType) {
        // The payload object is built from the type, subtype and raw data before the null check,
        // and a null event type then yields no bundle at all.
        BasePushData pushData = PushMessageData.getPushData(redirectEventType, redirectEventSubType, redirectData);
        if(redirectEventType == null) return null;

        try {
            // redirectData is reused to hold the JSON string, and falls back to an empty string
            // when serialization throws, so the cast below always receives a String.
            redirectData = JacksonJsonUtils.toJsonString(pushData);
        } catch (Exception e) {
            e.printStackTrace();
            redirectData = "";
        }

        String redirectEventTypeString = redirectEventType == null ? null : redirectEventType.name();
        String redirectEventSubTypeString = redirectEventSubType == null ? null : redirectEventSubType.name();

        Bundle bundle = new Bundle();
        // redirect_action is always present, with a null value.
        bundle.putString("redirect_action", null);
        // The type and subtype keys are written only when an enum value exists, so a missing
        // subtype leaves redirect_event_sub_type absent rather than null.
        if(redirectEventTypeString != null && redirectEventTypeString.length() > 0) {
            bundle.putString("redirect_event_type", redirectEventTypeString);
        }
        if(redirectEventSubTypeString != null && redirectEventSubTypeString.length() > 0) {
            bundle.putString("redirect_event_sub_type", redirectEventSubTypeString);
        }
        bundle.putString("redirect_data", (String) redirectData);
        // Unlike the subtype, the action type key is always written, holding null when no action
        // type is set.
        bundle.putString("redirect_action_type", redirectActionType == null ? null : redirectActionType.name());
        return bundle;
    }
}
