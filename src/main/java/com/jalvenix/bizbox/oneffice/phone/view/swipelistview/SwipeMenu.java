package com.jalvenix.bizbox.oneffice.phone.view.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items one row reveals, left to right.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
