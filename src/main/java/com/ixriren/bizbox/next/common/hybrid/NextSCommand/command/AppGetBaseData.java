/*
 * Handles "getBaseData" by asking the performer for base data, giving it the WebView plus a reply
 * wrapper built from the call data.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

import java.util.Objects;

public class AppGetBaseData extends WebCommand {
    public static final String COMMAND = "getBaseData";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 네이티브 앱 설정 데이터 구하기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
        // A fresh ReturnJavascriptFuctionData is built from webCallData on each call; none is
        // created when no performer is set.
        if (onDefaultWebCommandPerformer != null)
            onDefaultWebCommandPerformer.getBaseData(webView, new ReturnJavascriptFuctionData(webCallData));
    }
}
