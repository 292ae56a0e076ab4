package com.jalvenix.bizbox.oneffice.phone.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the activity's content. A drag to the right that starts at the left
 * edge slides the content aside and shows the menu; a tap or a drag to the left on the content
 * that stays in view slides it back and tells the close listener.
 */
public class SlidingMenu extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    /** Width of the content that stays in view while the menu shows. */
    private final int mBehindOffset;
    /** Width of the left edge from which a drag opens the menu. */
    private final int mTouchMargin;
    private final int mTouchSlop;

    private final FrameLayout mAbove;
    private View mMenu;
    private boolean mMenuShowing;
    private OnCloseListener mOnCloseListener;
    private float mDownX;

    public SlidingMenu(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mBehindOffset = (int) (60 * density);
        mTouchMargin = (int) (48 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mAbove = new FrameLayout(context);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.rightMargin = mBehindOffset;
        menu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
        addView(menu, 0, lp);
    }

    public View getMenu() {
        return mMenu;
    }

    /**
     * Moves whatever the activity has set as its content above the menu and puts this menu in
     * its place.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            mAbove.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    void showMenu() {
        if (mMenu == null || mMenuShowing) {
            return;
        }
        mMenuShowing = true;
        mMenu.setVisibility(VISIBLE);
        mAbove.setTranslationX(getWidth() - mBehindOffset);
    }

    /** Slides the content back over the menu; the close listener hears of it only if the menu was showing. */
    public void showContent() {
        if (!mMenuShowing) {
            return;
        }
        mMenuShowing = false;
        mAbove.setTranslationX(0);
        mMenu.setVisibility(INVISIBLE);
        if (mOnCloseListener != null) {
            mOnCloseListener.onClose();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                // While the menu shows, the strip of content in view only closes it.
                return mMenuShowing && x >= mAbove.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                if (mMenuShowing) {
                    return mDownX >= mAbove.getTranslationX() && mDownX - x > mTouchSlop;
                }
                return mDownX <= mTouchMargin && x - mDownX > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (mMenuShowing) {
                if (mDownX >= mAbove.getTranslationX()) {
                    showContent();
                }
            } else if (mDownX <= mTouchMargin && ev.getX() - mDownX > mTouchSlop) {
                showMenu();
            }
        }
        return true;
    }
}
