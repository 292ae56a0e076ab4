/*
 * Holds the push view types; getViewType matches a name exactly and case-sensitively, giving NONE
 * for null, empty or unknown input.
 */
package com.jalvenix.bizbox.oneffice.phone.push.data;

public enum ViewType {
	NONE,
	A,
	B;

	public final static ViewType getViewType(String strViewType) {
		if(strViewType == null || strViewType.length() == 0) {
			return ViewType.NONE;
		}
		ViewType viewType = null;
		for(ViewType type : ViewType.values()) {
			if(type.name().equals(strViewType)) {
				viewType = type;
				break;
			}
		}
		if(viewType == null) {
			viewType = ViewType.NONE;
		}
		return viewType;
	}
}
