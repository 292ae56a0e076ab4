/*
 * Handles "gotoSet" by calling the performer's gotoSet with no arguments, once call data and base
 * data have passed their checks.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

import java.util.Objects;

public class AppGotoSet extends WebCommand {
    public static final String COMMAND = "gotoSet";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 설정하기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        // Throws NullPointerException if base data was never set.
        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
        // Does nothing, and raises no error, when getOnDefaultWebCommandPerformer returns null.
        if (onDefaultWebCommandPerformer != null)
            onDefaultWebCommandPerformer.gotoSet();

    }
}
