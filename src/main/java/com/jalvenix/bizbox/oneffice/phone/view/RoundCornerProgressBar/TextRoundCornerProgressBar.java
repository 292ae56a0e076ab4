package com.jalvenix.bizbox.oneffice.phone.view.RoundCornerProgressBar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served com.akexorcist TextRoundCornerProgressBar under the name the login layout uses.
 */
public class TextRoundCornerProgressBar extends com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar {

    public TextRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
