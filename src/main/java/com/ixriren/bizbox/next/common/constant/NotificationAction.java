package com.ixriren.bizbox.next.common.constant;

/**
 * Chooses how a received notification is handled: ignore it, only alert, or alert and then send an
 * intent.
 */
public enum NotificationAction {

	/** 동작 없음 */
	NONE,
	/** 알림 처리만 */
	ONLY_ALARM,
	/** 알림 처리 후 인텐트 발송 */
	MOVE_INTENT
}
