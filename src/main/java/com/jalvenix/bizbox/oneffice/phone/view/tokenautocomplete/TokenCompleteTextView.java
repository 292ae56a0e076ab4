/*
 * Gives this package its own name for the token-completion text view from the
 * com.tokenautocomplete library, with the library's generic token type T kept as it is.
 */
package com.jalvenix.bizbox.oneffice.phone.view.tokenautocomplete;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served com.splitwise TokenCompleteTextView (2.0.8, a MultiAutoCompleteTextView) under the
 * name EmployeeNameCompletionView extends.
 */
public abstract class TokenCompleteTextView<T> extends com.tokenautocomplete.TokenCompleteTextView<T> {

    /**
     * Each of the three constructors passes its arguments straight to the library class, so token
     * behaviour and styling come from there.
     */
    public TokenCompleteTextView(Context context) {
        super(context);
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
