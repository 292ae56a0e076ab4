/*
 * Declares confirm and cancel click callbacks, each receiving the clicked view.
 */
package com.ixriren.bizbox.next.common.helper.view;

import android.view.View;

public interface NextSAlertDialogClickListener {
	public void onConfirmClick(View v);

	public void onCancelClick(View v);
}
