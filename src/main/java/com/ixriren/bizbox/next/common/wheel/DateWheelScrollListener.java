package com.ixriren.bizbox.next.common.wheel;

/**
 * The argument holds the final selected time in milliseconds.
 */
public interface DateWheelScrollListener
{
	/**
	 * Scroll 종료시 발생하는 리스너
	 */
	void onScrollFinish(long timeInMillis);
}
