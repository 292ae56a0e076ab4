/*
 * Callbacks for gestures recognised by OnSwipeGestureHelper; only onDoubleTap's return value is
 * used there.
 */
package com.ixriren.bizbox.next.common.helper.view;

import android.view.MotionEvent;

public interface OnSwipeGestureListener {
	
    boolean onSwipeTop();
    boolean onSwipeBottom();
    boolean onSwipeLeft();
    boolean onSwipeRight();
    boolean onDoubleTap(MotionEvent e);
    void onLongPress(MotionEvent e);
}
