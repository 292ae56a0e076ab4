/*
 * Handles "exitApp" by calling the performer's exitApp after the same checks as the other
 * commands: call data must be non-null and base data must be set.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

import java.util.Objects;

public class AppExitApp extends WebCommand {
    public static final String COMMAND = "exitApp";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 네이티브 앱 종료하기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
        // Skipped without error when getOnDefaultWebCommandPerformer returns null.
        if (onDefaultWebCommandPerformer != null)
            onDefaultWebCommandPerformer.exitApp();

    }
}
