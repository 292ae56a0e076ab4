/*
 * Handles "backNavi" by calling the performer's backNavi with no arguments. The call data is only
 * null-checked; its contents are ignored.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

import java.util.Objects;

public class AppBackNavi extends WebCommand {
    public static final String COMMAND = "backNavi";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 상위 네비게이션 열기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        // Throws NullPointerException if base data was never set on this command.
        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
        // With no performer, the message is accepted but nothing happens.
        if (onDefaultWebCommandPerformer != null)
            onDefaultWebCommandPerformer.backNavi();

    }
}
