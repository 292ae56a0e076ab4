/*
 * Names the push event categories, parses a name into one with NONE as the fallback, and tells
 * which categories add to the total alert count.
 */
package com.jalvenix.bizbox.oneffice.phone.push.data;

public enum EventType {
	NONE, TALK, EAPPROVAL, BOARD, MAIL, SCHEDULE, RESOURCE, REPORT, FAX, EDMS,  PROJECT, ATTEND, MESSAGE, MESSAGE_PREVIEW,
	CUST;

	// 전체 카운트로 합산되는 푸쉬 타입인지 결과를 반환합니다.
	public static boolean isTotalAlertContainsEventType(EventType eventType) {
		// Nine types answer true; FAX, ATTEND, MESSAGE, MESSAGE_PREVIEW, CUST, NONE and a null
		// argument answer false.
		if(eventType == null) {
			return false;
		}
		boolean isContain = false;
		switch(eventType) {
			case MAIL:
			case SCHEDULE:
			case BOARD:
			case EAPPROVAL:
			case RESOURCE:
			case REPORT:
			case TALK:
			case PROJECT:
			case EDMS:
				isContain = true;
				break;
			default:
				isContain = false;
				break;
		}
		return isContain;
	}
	/**
	 * valueOf is case-sensitive, so "mail" throws, prints a stack trace and ends as NONE, the same
	 * result as null or "".
	 */
	public static EventType getEventType(String strEventType) {
		if(strEventType == null || strEventType.length() == 0) {
			return EventType.NONE;
		}
		EventType eventType = null;
		try {
			eventType = EventType.valueOf(strEventType);
		} catch(Exception e) {
			e.printStackTrace();
		}
		if(eventType == null) {
			eventType = EventType.NONE;
		}
		return eventType;
	}
}
