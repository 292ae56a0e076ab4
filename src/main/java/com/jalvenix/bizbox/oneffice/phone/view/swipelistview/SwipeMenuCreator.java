package com.jalvenix.bizbox.oneffice.phone.view.swipelistview;

/**
 * Fills the menu that each row of a {@link SwipeMenuListView} reveals when swiped.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
