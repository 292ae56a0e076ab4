/*
 * Handles "captureAndSketch" by calling the performer's captureAndSketch. Neither the WebView nor
 * the call data's contents are passed on.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

import java.util.Objects;

public class AppCaptureAndSketch extends WebCommand {
    public static final String COMMAND = "captureAndSketch";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 웹뷰 캡처 및 그림판 열기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        // Throws NullPointerException when execCommand is called directly before any base data has
        // been set, rather than through WebCommandFactory.
        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
        if (onDefaultWebCommandPerformer != null)
            onDefaultWebCommandPerformer.captureAndSketch();

    }
}
