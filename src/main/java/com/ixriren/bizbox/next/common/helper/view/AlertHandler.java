/*
 * Single confirm callback that AlertHelper hands to its one-button dialogs.
 */
package com.ixriren.bizbox.next.common.helper.view;

public interface AlertHandler {
	
	/**
	 * 확인 선택.
	 */
	public void onConfirm();
	
}
