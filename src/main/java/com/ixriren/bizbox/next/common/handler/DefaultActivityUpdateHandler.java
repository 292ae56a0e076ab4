/*
 * Shows a progress bar, and optionally a text label, while a request runs, and hides them when it
 * finishes. Either view may be null and is then skipped; progress updates are ignored.
 */
package com.ixriren.bizbox.next.common.handler;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * <pre>
 * 기본적으로 사용할 ActivityUpdateHandler Class (Context, Progressbar 가 필요하다.) 
 * </pre>
 */
public class DefaultActivityUpdateHandler implements ActivityUpdateHandler {

    private Context context;
    private ProgressBar progressBar;
    private TextView progressTextView;
    /**
     * String resource that preExecute shows in progressTextView. It is read only when that view is
     * non-null, so the 0 passed by the two-argument constructor is never looked up.
     */
    private int progressStringId;

    public DefaultActivityUpdateHandler(Context context, ProgressBar progressBar) {
        this(context, progressBar, null, 0);
    }

    public DefaultActivityUpdateHandler(Context context, ProgressBar progressBar, TextView progressTextView, int progressStringId) {
        this.context = context;
        this.progressBar = progressBar;
        this.progressTextView = progressTextView;
        this.progressStringId = progressStringId;
    }

    @Override
    public void preExecute() {
        if (progressTextView != null) {
            progressTextView.setText(context.getString(progressStringId));
            progressTextView.setVisibility(View.VISIBLE);
        }
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void postExecute(GatewayResponse result) {
        // Uses GONE rather than INVISIBLE so the hidden views give their layout space back; the
        // result itself is not inspected.
        if (progressTextView != null)
            progressTextView.setVisibility(View.GONE);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

    }

    @Override
    public void progressUpdate(Integer... values) {

    }
}
