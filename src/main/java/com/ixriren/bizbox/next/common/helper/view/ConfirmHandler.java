package com.ixriren.bizbox.next.common.helper.view;

/**
 * Two-button callback. Unlike AlertCancelHandler, it is not an AlertHandler.
 */
public interface ConfirmHandler {
	
	/**
	 * 확인 선택.
	 */
	public void onConfirm();
	
	/**
	 * 취소 선택.
	 */
	public void onCancel();

}
