/*
 * Handles "gotoHome" by calling the performer's gotoHome. Neither the WebView nor the call data's
 * contents are passed on.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

import java.util.Objects;

public class AppGotoHome extends WebCommand {
    public static final String COMMAND = "gotoHome";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 홈으로 이동하기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        // Base data is required even though this command never reads it; without it a
        // NullPointerException is thrown.
        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
        if (onDefaultWebCommandPerformer != null)
            onDefaultWebCommandPerformer.gotoHome();

    }
}
