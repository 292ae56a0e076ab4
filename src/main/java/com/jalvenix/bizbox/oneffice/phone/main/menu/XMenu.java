/*
 * Enum registry of menu entries in which each constant owns a list of BaseMenu objects, index 0
 * being the entry used by the count, lookup and reset methods. Activating a constant runs its
 * entry's onGotoAction, then walks all constants to mark only the matching entry at that index as
 * selected. EMPTY starts with an empty list until setEmptyValues assigns one. The static alert,
 * timeline and mention counters are shared by all constants and are only stored here.
 */
package com.jalvenix.bizbox.oneffice.phone.main.menu;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public enum XMenu {
	
	ORGANIZATION(new MenuOrganization()),
	EMPTY(null);

	public static final String STRING_MAX_NEW_COUNT = "99+";
	public static final int MAX_NEW_COUNT = 99;

	/**
	 * Per-constant list; setEmptyValues swaps EMPTY's list for the caller's own list object.
	 */
	private List<BaseMenu> values = new ArrayList<BaseMenu>();
	private static int mentionCnt;
	private static int timelineCnt;
	private static int alertCnt;

	XMenu(BaseMenu value) {
		if (value == null)
			return;

		// The field initializer runs before this body, so the list is still empty here and the add
		// branch is always taken.
		if (values.size() < 1)
			this.values.add(value);
		else
			this.values.set(0, value);
	}

	/**
	 * Both count methods go through entry 0, so on a constant with an empty list they throw from
	 * the list lookup.
	 */
	public void setNewCount(int standardCount) {
		getValue(0).setNewCount(standardCount);
	}

	public int getNewCount() {
		return getValue(0).getNewCount();
	}

	public BaseMenu getValue() {
		return getValue(0);
	}

	public BaseMenu getValue(int index) throws ArrayIndexOutOfBoundsException {
		return values.get(index);
	}

	public int getValueSize() {
		return values.size();
	}

	public void gotoAction(Context context, Intent intent) {
		gotoAction(context, 0, intent);
	}

	/**
	 * type is the list index. Constants whose list is shorter than type + 1 are skipped in the
	 * selection pass. This constant is included in the pass, so its own entry ends up selected.
	 */
	public void gotoAction(Context context, int type, Intent intent) {
		BaseMenu baseMenu = getValue(type);
		baseMenu.onGotoAction(context, intent);

		// Mark this menu as selected and every other menu at the same index as unselected
		XMenu[] xMenus = XMenu.values();
		for (int i = 0; i < xMenus.length; i++) {
			if (xMenus[i].getValueSize() - 1 < type)
				continue;

			XMenu xMenu = xMenus[i];
			BaseMenu value = xMenu.getValue(type);
			if (value.equals(getValue(type)))
				value.setMenuSelected(true);
			else
				value.setMenuSelected(false);
		}
	}

	/**
	 * Returns the first constant whose entry 0 has a function code equal to menuName; for example,
	 * "ORGCHART" gives ORGANIZATION. Returns null for a null name or when nothing matches.
	 */
	public static XMenu get_XMenu(String menuName) {
		XMenu selectedXmenu = null;

		if (menuName == null)
			return selectedXmenu;

		XMenu[] xMenus = XMenu.values();
		for (int i = 0; i < xMenus.length; i++) {
			XMenu xMenu = xMenus[i];
			if (xMenu.getValueSize() > 0) {
				BaseMenu baseMenu = xMenu.getValue(0);
				if (menuName.equals(baseMenu.getFunctionCode())) {
					selectedXmenu = xMenu;
					break;
				}
			}
		}

		return selectedXmenu;
	}

	/**
	 * Clears the selected flag on each constant's entry 0 only; entries at higher indexes keep
	 * theirs.
	 */
	public static void init_XMenu() {
		XMenu[] xMenus = values();
		for (int i = 0; i < xMenus.length; i++) {
			XMenu xMenu = xMenus[i];
			if (xMenu.getValueSize() >= 1) {
				BaseMenu baseMenu = xMenu.getValue(0);
				if (baseMenu != null)
					if (baseMenu.isMenuSelected())
						baseMenu.setMenuSelected(false);
			}
		}
	}
	
	public static void setEmptyValues(List<BaseMenu> values) {
		XMenu.EMPTY.values = values;
	}

	public static int getAlertCnt() {
		return alertCnt;
	}

	public static void setAlertCnt(int alertCnt) {
		XMenu.alertCnt = alertCnt;
	}
	
	public static int getTimeLineCnt() {
		return timelineCnt;
	}
	
	public static void setTimeLineCnt(int timelineCnt) {
		XMenu.timelineCnt = timelineCnt;
	}
	
	public static int getMentionCnt() {
		return mentionCnt;
	}
	
	public static void setMentionCnt(int mentionCnt) {
		XMenu.mentionCnt = mentionCnt;
	}
}
