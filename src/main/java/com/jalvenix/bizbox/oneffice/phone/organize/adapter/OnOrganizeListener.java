package com.jalvenix.bizbox.oneffice.phone.organize.adapter;

/**
 * Row callbacks for detail clicks and for checkbox changes with select type and mode.
 */
public interface OnOrganizeListener<T> {
	
	/**
	 * List Body Click 할 경우
	 */
	public void onListClick(T data);
	
	/**
	 * list 체크 선택하였을때 
	 * @param data
	 * @param selectType
	 * @param mSelectMode
	 * @param isChecked
	 */
	public void onCheckMode(T data, int selectType,int mSelectMode, boolean isChecked);

}
