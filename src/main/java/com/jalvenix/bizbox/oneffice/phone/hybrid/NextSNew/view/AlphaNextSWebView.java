/*
 * Subclasses NextSWebView without adding any behaviour. Each of the four constructors passes its
 * arguments unchanged to the matching superclass constructor, so the view can be created from code
 * or inflated from an XML layout.
 */
package com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSWebView;

public class AlphaNextSWebView extends NextSWebView {
    public AlphaNextSWebView(Context context) {
        super(context);
    }

    public AlphaNextSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaNextSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlphaNextSWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
