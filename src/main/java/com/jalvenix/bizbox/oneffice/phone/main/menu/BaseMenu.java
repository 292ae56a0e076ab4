/*
 * Holds the display settings of one navigation menu entry as int resource ids (a title and several
 * drawables), plus a new-item count, a selected flag and a function code string. The navigation
 * itself is left to subclasses through onGotoAction. XMenu wraps instances of this class: it reads
 * and writes the count, flips the selected flag when a menu is activated, and looks entries up by
 * function code. The constructors chain from four arguments down to one, so every path sets the
 * title.
 */
package com.jalvenix.bizbox.oneffice.phone.main.menu;

import android.content.Context;
import android.content.Intent;

public abstract class BaseMenu {

	/**
	 * String resource id, set by every constructor through setTitle.
	 */
	private int title;
	/**
	 * Drawable ids stay 0 unless a constructor or setter sets them. Only the sliding and the two
	 * timeline drawables can be given at construction; the rest need their setters.
	 */
	private int slidingDrawable;
	private int timelineBigDrawable;
	private int timelineSmallDrawable;
	private int buttonACenterDrawable;
	private int buttonABottomDrawable;
	private int buttonBCenterDrawable;
	private int buttonBBottomDrawable;
	private int buttonCloudCenterDrawable;
	private int buttonCloudBottomBlueDrawable;
	private int buttonCloudBottomWhiteDrawable;
	private int noticeSmallDrawable;

    public int getButtonACenterDrawable() {
        return buttonACenterDrawable;
    }

    public void setButtonACenterDrawable(int buttonACenterDrawable) {
        this.buttonACenterDrawable = buttonACenterDrawable;
    }

    public int getButtonBCenterDrawable() {
        return buttonBCenterDrawable;
    }

    public void setButtonBCenterDrawable(int buttonBCenterDrawable) {
        this.buttonBCenterDrawable = buttonBCenterDrawable;
    }

    public int getButtonCloudCenterDrawable() {
        return buttonCloudCenterDrawable;
    }

    public void setButtonCloudCenterDrawable(int buttonCloudCenterDrawable) {
        this.buttonCloudCenterDrawable = buttonCloudCenterDrawable;
    }

    public int getButtonCloudBottomBuleDrawable() {
        return buttonCloudBottomBlueDrawable;
    }

    public void setButtonCloudBottomBlueDrawable(int buttonCloudBottomBlueDrawable) {
        this.buttonCloudBottomBlueDrawable = buttonCloudBottomBlueDrawable;
    }

    public int getButtonCloudBottomWhiteDrawable() {
        return buttonCloudBottomWhiteDrawable;
    }

    public void setButtonCloudBottomWhiteDrawable(int cloudbottombluebuttonunselected) {
        this.buttonCloudBottomWhiteDrawable = cloudbottombluebuttonunselected;
    }

    /**
     * Counter that XMenu.setNewCount and getNewCount read and write on the first entry of a
     * constant.
     */
    private int newCount;
	/**
	 * XMenu.gotoAction sets this to true for the activated entry and to false for the other
	 * entries at the same list index. XMenu.init_XMenu clears it again.
	 */
	private boolean isSelected = false;
	/**
	 * Key that XMenu.get_XMenu compares with equals. It stays null unless set, and a null code
	 * never matches a name.
	 */
	private String functionCode;

	public BaseMenu(int title) {
		super();
		setTitle(title);
	}

	public BaseMenu(int title, int slidingDrawable) {
		this(title);
        setSlidingDrawable(slidingDrawable);
	}
	
	/**
	 * Chains through the two-argument constructor, which chains to the one-argument one, so the
	 * title and sliding drawable are set before the timeline fields are assigned.
	 */
	public BaseMenu(int title, int slidingDrawable, int timelineBigDrawable, int timelineSmallDrawable) {
		this(title, slidingDrawable);
		this.timelineBigDrawable = timelineBigDrawable;
		this.timelineSmallDrawable = timelineSmallDrawable;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public int getSlidingDrawable() {
		return slidingDrawable;
	}

	public void setSlidingDrawable(int slidingDrawable) {
		this.slidingDrawable = slidingDrawable;
	}

	public int getTimelineBigDrawable() {
		return timelineBigDrawable;
	}

	public void setTimelineBigDrawable(int timelineBigDrawable) {
		this.timelineBigDrawable = timelineBigDrawable;
	}

	public int getTimelineSmallDrawable() {
		return timelineSmallDrawable;
	}

	public void setTimelineSmallDrawable(int timelineSmallDrawable) {
		this.timelineSmallDrawable = timelineSmallDrawable;
	}

	public int getButtonABottomDrawable() {
		return buttonABottomDrawable;
	}

	public void setButtonABottomDrawable(int buttonABottomDrawable) {
		this.buttonABottomDrawable = buttonABottomDrawable;
	}

	public int getButtonBBottomDrawable() {
		return buttonBBottomDrawable;
	}

	public void setButtonBBottomDrawable(int buttonBBottomDrawable) {
		this.buttonBBottomDrawable = buttonBBottomDrawable;
	}

	public int getNoticeSmallDrawable() {
		return noticeSmallDrawable;
	}

	public void setNoticeSmallDrawable(int noticeSmallDrawable) {
		this.noticeSmallDrawable = noticeSmallDrawable;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int count) {
		newCount = count;
	}
	
	public void setMenuSelected(boolean isSelected){
		this.isSelected = isSelected;
	}
	
	public boolean isMenuSelected(){
		return isSelected;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}
	
	public String getFunctionCode() {
		return functionCode;
	}

	/**
	 * XMenu.gotoAction calls this to navigate. Both shown subclasses ignore the given intent and
	 * start an activity built from their own action constant.
	 */
	protected abstract void onGotoAction(Context context, Intent intent);

}
