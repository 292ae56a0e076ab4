/*
 * Callback that reports which item index was chosen.
 */
package com.ixriren.bizbox.next.common.hybrid;

public interface OnFileFinishListener {

	public void onFinish(int selectedIndex);
}
