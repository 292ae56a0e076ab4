package com.ixriren.bizbox.next.common.helper.view;

/**
 * Confirm Msg Handler Interface.
 */
public interface DialogMsgHandler {

	/**
	 * 확인 선택.
	 */
	public void onConfirm();

	/**
	 * 취소 선택.
	 */
	public void onCancel();
	
	/**
	 * 가운데 버튼 선택.
	 */
	public void onMiddle();
	
}
