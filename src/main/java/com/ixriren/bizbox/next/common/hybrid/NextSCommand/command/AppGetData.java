/*
 * Handles "get" by reading a "key" entry from the call's parameters. It then asks the performer
 * for the value stored under that key, passing a reply wrapper built from the call data.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;
import java.util.Objects;

public class AppGetData extends WebCommand {
    public static final String COMMAND = "get";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 네이티브 앱 저장 데이터 구하기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        // The parameter object is converted to a string map with JacksonJsonUtils; a missing param
        // leaves the map null.
        Map<String, String> paramMap = null;
        Object paramObject = webCallData.getParam();
        if (paramObject != null)
            paramMap = JacksonJsonUtils.toBeanObject(paramObject, new TypeReference<Map<String,String>>() {});

        // Null or empty parameters end the command silently, so the performer is never called. A
        // map without "key" still calls it with a null key: {"other":"x"} gives key null.
        if (paramMap != null && !paramMap.isEmpty()) {
            String key = (String)paramMap.get("key");
            OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
            if (onDefaultWebCommandPerformer != null)
                onDefaultWebCommandPerformer.getData(webView, key, new ReturnJavascriptFuctionData(webCallData));
        }
    }
}
