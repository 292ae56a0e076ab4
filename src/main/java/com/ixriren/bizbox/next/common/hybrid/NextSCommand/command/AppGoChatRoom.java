/*
 * Handles "goChatRoom" by pulling "roomId" and "roomType" from the call's parameters and asking
 * the performer to open that room for the WebView.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;
import java.util.Objects;

public class AppGoChatRoom extends WebCommand {
    public static final String COMMAND = "goChatRoom";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 채팅방으로 이동하기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        Map<String, String> paramMap = null;
        Object paramObject = webCallData.getParam();
        if (paramObject != null)
            paramMap = JacksonJsonUtils.toBeanObject(paramObject, new TypeReference<Map<String,String>>() {});

        // Only a non-empty parameter map triggers the call; absent entries arrive as null, so
        // {"roomId":"7"} calls goChatRoom with roomType null.
        if (paramMap != null && !paramMap.isEmpty()) {
            String roomId = (String)paramMap.get("roomId");
            String roomType = (String)paramMap.get("roomType");
            OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
            // The performer takes roomType first and roomId second, the reverse of the order they
            // are read above.
            if (onDefaultWebCommandPerformer != null)
                onDefaultWebCommandPerformer.goChatRoom(webView, roomType, roomId);
        }
    }
}
