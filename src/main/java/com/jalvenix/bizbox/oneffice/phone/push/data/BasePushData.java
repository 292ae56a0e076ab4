package com.jalvenix.bizbox.oneffice.phone.push.data;

/**
 *<pre>
 * 
 * PushMessageData 를 기반으로 하는 추상 클래스
 * 
 *
 *</pre>
 */

public abstract class BasePushData {
	/**
	 * Each subclass reports which push event type its data belongs to.
	 */
	public abstract EventType getEventType();
}
