/*
 * Handles the "backHistory" message by handing the calling WebView to the performer's backHistory.
 * It rejects null call data and requires base data set before the run. It does nothing when
 * getOnDefaultWebCommandPerformer returns null.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

import java.util.Objects;

public class AppBackHistory extends WebCommand {
    public static final String COMMAND = "backHistory";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 웹뷰 이전 페이지 히스토리 보기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        // A null here throws NullPointerException, which execWebCommand catches and prints.
        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
        if (onDefaultWebCommandPerformer != null)
            onDefaultWebCommandPerformer.backHistory(webView);
    }
}
