/*
 * Holds the push action types; getActionType matches a name exactly and case-sensitively, giving
 * NONE for null, empty or unmatched input.
 */
package com.jalvenix.bizbox.oneffice.phone.push.data;

public enum ActionType {
	NONE, A, B, C;

	public final static ActionType getActionType(String strActionType) {
		if(strActionType == null || strActionType.length() == 0) {
			return ActionType.NONE;
		}
		ActionType actionType = null;
		for(ActionType type : ActionType.values()) {
			if(type.name().equals(strActionType)) {
				actionType = type;
				break;
			}
		}
		if(actionType == null) {
			actionType = ActionType.NONE;
		}
		return actionType;
	}
}
