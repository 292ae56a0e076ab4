/*
 * Holds the look of one swipe-menu button, filled in through its public setters;
 * SwipeMenuListView's rows read it back through the package-private getters when they build their
 * menu views.
 */
package com.jalvenix.bizbox.oneffice.phone.view.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, width in pixels, icon and title.
 */
public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private int titleAppearance;
    private String title;
    private Drawable icon;

    /**
     * The context is not kept; an item holds only what its setters are given.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * Used as the item view's exact pixel width, so an item whose width is never set stays 0
     * pixels wide.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 0 means none was set, and the title then keeps the TextView's default style.
     */
    public void setTitleAppearance(int resId) {
        this.titleAppearance = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    int getTitleAppearance() {
        return titleAppearance;
    }

    String getTitle() {
        return title;
    }

    Drawable getIcon() {
        return icon;
    }
}
