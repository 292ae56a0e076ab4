package com.jalvenix.bizbox.oneffice.phone.view.slidingmenu.activity;

import android.os.Bundle;
import android.view.View;

import com.jalvenix.bizbox.oneffice.phone.core.activity.BasePushFragmentActivity;
import com.jalvenix.bizbox.oneffice.phone.view.slidingmenu.SlidingMenu;

/**
 * A push-aware fragment activity whose content lies above a {@link SlidingMenu}. The behind view
 * is given with setBehindContentView during onCreate; once onCreate is done the content set so
 * far moves onto the menu.
 */
public class SlidingFragmentActivity extends BasePushFragmentActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Without a behind view (an onCreate that stopped early) the window stays as it was.
        if (mSlidingMenu.getMenu() != null && mSlidingMenu.getParent() == null) {
            mSlidingMenu.attachToActivity(this);
        }
    }

    public void setBehindContentView(View view) {
        mSlidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }
}
