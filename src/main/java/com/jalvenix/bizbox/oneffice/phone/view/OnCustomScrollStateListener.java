/*
 * Callback told whether a custom scroll is idle, plus two constants.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

public interface OnCustomScrollStateListener 
{
	public static final int CHECK_INTERVAL = 50;
	public static final int SCROLL_MIN_EXTENT = 50;
	
	void onCustomScrollState(boolean idle);
}
