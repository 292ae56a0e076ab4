/*
 * Callback that decides the final action when the receiver chooses MOVE_INTENT.
 */
package com.ixriren.bizbox.next.common.receiver;

import android.os.Bundle;

import com.ixriren.bizbox.next.common.constant.NotificationAction;

public interface OnGCMReceiveListener 
{
	public NotificationAction onReceive(Bundle extras);
}
