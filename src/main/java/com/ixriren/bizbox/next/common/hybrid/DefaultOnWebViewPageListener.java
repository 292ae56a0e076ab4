/*
 * Hides a loading view when the WebView finishes a page, first starting a fade-out animation when
 * a positive duration is set. Page-start and resource-load events are ignored.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;

public class DefaultOnWebViewPageListener implements OnWebViewPageListener {

    private View view;
    /**
     * Measured in milliseconds. Zero or a negative value skips the fade, and the view is hidden at
     * once.
     */
    private long fadeOutDurtaion = 500;

    public DefaultOnWebViewPageListener(View view) {
        this.view = view;
    }

    public DefaultOnWebViewPageListener(View view, long fadeOutDurtaion) {
        this.view = view;
        this.fadeOutDurtaion = fadeOutDurtaion;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 다 읽어왔으니까 안보이게~!!
        if (fadeOutDurtaion > 0) {
            AlphaAnimation anim = new AlphaAnimation(1f, 0.0f);
            anim.setDuration(fadeOutDurtaion);
            this.view.startAnimation(anim);
        }
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }
}
