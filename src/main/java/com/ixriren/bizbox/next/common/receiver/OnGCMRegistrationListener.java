package com.ixriren.bizbox.next.common.receiver;

/** 
 * 푸시 단말 등록시 호출 받을 리스너
 */

public interface OnGCMRegistrationListener
{
	/**
	 * Receives the new id, or null when registration failed, was unregistered or returned an empty
	 * id.
	 */
	public void onRegistration(String registartionId);
}
