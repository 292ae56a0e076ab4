/*
 * Turns raw touch events into swipe, double-tap and long-press callbacks on an
 * OnSwipeGestureListener. Events reach the wrapped GestureDetector through onTouch, when this
 * object is a view's touch listener, or through onTouchEvent, when an activity forwards its
 * events. The detector then calls back into this object's gesture methods.
 */
package com.ixriren.bizbox.next.common.helper.view;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeGestureHelper extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private GestureDetector gestureDetector = null;
	private OnSwipeGestureListener listener = null;

	/**
	 * Measured in pixels and pixels per second. A fling needs to exceed both thresholds along its
	 * dominant axis.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	public OnSwipeGestureHelper(Activity activity, OnSwipeGestureListener gestureListener) {
		listener = gestureListener;
		gestureDetector = new GestureDetector(activity, this);
	}
	public OnSwipeGestureHelper(Context context, OnSwipeGestureListener gestureListener) {
		listener = gestureListener;
		gestureDetector = new GestureDetector(context, this);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return listener.onDoubleTap(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			float diffY = e2.getY() - e1.getY();
			float diffX = e2.getX() - e1.getX();
			// The larger displacement picks the axis. With diffX=150, diffY=40 and velocityX=300,
			// onSwipeRight is called; with diffX=80 on the same axis, nothing is called.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffX > 0) {
						listener.onSwipeRight();
					} else {
						listener.onSwipeLeft();
					}
				}
			} else {
				if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffY > 0) {
						listener.onSwipeBottom();
					} else {
						listener.onSwipeTop();
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// The listener's swipe results are ignored, and the fling is always reported as not
		// consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		listener.onLongPress(e);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down event keeps the detector receiving the rest of the gesture. Without
		// it, no fling would be detected.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
