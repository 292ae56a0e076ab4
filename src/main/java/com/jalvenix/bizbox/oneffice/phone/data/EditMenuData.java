package com.jalvenix.bizbox.oneffice.phone.data;

/**
 * 제목줄 편집메뉴 아이템 하나: the view id it reports when tapped, and its icon and title resources.
 */
public class EditMenuData {
    private int id;
    private int iconResId;
    private int titleResId;

    public EditMenuData(int id, int iconResId, int titleResId) {
        this.id = id;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }

    public int getId() {
        return id;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }
}
