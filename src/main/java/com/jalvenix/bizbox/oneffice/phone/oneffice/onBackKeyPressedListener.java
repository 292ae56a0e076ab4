/*
 * Single-method callback interface; onClickBackKey takes and returns nothing.
 */
package com.jalvenix.bizbox.oneffice.phone.oneffice;

public interface onBackKeyPressedListener {
    void onClickBackKey();
}
