/*
 * Callback interface reporting a view's new three-state check state.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.view.View;

public interface OnCommon3StateCheckedChangeListener
{
    void onCheckedChanged(View buttonView, Common3StateCheckBox.CheckState CheckedState);
}
