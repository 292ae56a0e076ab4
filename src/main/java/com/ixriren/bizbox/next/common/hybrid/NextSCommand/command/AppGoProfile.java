/*
 * Handles "goProfile" by reading "compSeq", "deptSeq" and "empSeq" from the call's parameters. It
 * passes them in that order, with the WebView, to the performer's goOrgProfile.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;
import java.util.Objects;

public class AppGoProfile extends WebCommand {
    public static final String COMMAND = "goProfile";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 프로파일로 이동하기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        Map<String, String> paramMap = null;
        Object paramObject = webCallData.getParam();
        if (paramObject != null)
            paramMap = JacksonJsonUtils.toBeanObject(paramObject, new TypeReference<Map<String,String>>() {});

        // With null or empty parameters nothing happens. Any of the three keys may be missing and
        // is then passed as null: {"empSeq":"12"} gives null, null, "12".
        if (paramMap != null && !paramMap.isEmpty()) {
            String compSeq = (String)paramMap.get("compSeq");
            String deptSeq = (String)paramMap.get("deptSeq");
            String empSeq = (String)paramMap.get("empSeq");
            OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
            if (onDefaultWebCommandPerformer != null)
                onDefaultWebCommandPerformer.goOrgProfile(webView, compSeq, deptSeq, empSeq);
        }
    }
}
