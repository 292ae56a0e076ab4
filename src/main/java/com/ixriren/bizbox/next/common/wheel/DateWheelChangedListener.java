/*
 * Callback that receives a wheel's selected date and time in epoch milliseconds.
 */
package com.ixriren.bizbox.next.common.wheel;

public interface DateWheelChangedListener
{
	void onChanged(long timeInMillis);
}
