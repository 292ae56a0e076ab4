/*
 * Swipe-to-refresh container that stops claiming a touch move whose horizontal travel, since the
 * last accepted point, exceeds its vertical travel. This leaves sideways drags to child views.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CommonSwipeRefreshLayout extends SwipeRefreshLayout {

    private float mPrevX;
    private float mPrevY;

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = ev.getX();
                mPrevY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float xDistance = ev.getX() - mPrevX;
                float yDistance = ev.getY() - mPrevY;

                // For example, dx = 30 and dy = 10 returns false without updating the previous
                // point, so the next move is again measured from the last accepted position.
                if (Math.abs(xDistance) > Math.abs(yDistance)) {
                    return false;
                }

                mPrevX = ev.getX();
                mPrevY = ev.getY();
        }

        return super.onInterceptTouchEvent(ev);
    }
}
