package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served de.hdodenhof CircleImageView under the name the layouts and ImageViewBehavior use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
