/*
 * Adds a cancel choice to the confirm-only AlertHandler callback.
 */
package com.ixriren.bizbox.next.common.helper.view;

public interface AlertCancelHandler extends AlertHandler {
	
	/**
	 * 취소 선택.
	 */
	public void onCancel();
	
}
