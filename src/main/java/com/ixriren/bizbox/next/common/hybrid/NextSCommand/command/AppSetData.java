/*
 * Handles the web page's set command, which stores a key and value pair. It decodes the parameters
 * into a string map and reads the "key" and "val" entries. It then forwards them to the performer
 * with the WebView and a reply object built from the call data.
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

public class AppSetData extends WebCommand
{
    public static final String COMMAND = "set";

    @Override
    public String getCommand()
    {
        return COMMAND;
    }

    @Override
    public void execCommand(WebView mainWebView, WebCallData webCallData) throws Exception
    {
        if( webCallData == null )
            throw new IllegalArgumentException("webCallData is null~!!");

        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        Map<String, String> paramMap = null;
        Object param = webCallData.getParam();
        if( param != null )
        {
            // All values must convert to String, so a number sent as "val" depends on how
            // JacksonJsonUtils handles the conversion.
            paramMap = JacksonJsonUtils.toBeanObject(param, new TypeReference<Map<String, String>>() { });
        }

        // Without parameters no reply is built, so the page's return function is not called.
        if( paramMap == null || paramMap.isEmpty() )
        {
            return;
        }

        // The keys are "key" and "val", not "value". Either one may be null if the page omits it,
        // for example {"key":"k"} gives a null value.
        String keyStr = paramMap.get("key");
        String valueStr = paramMap.get("val");

        // 인터페이스 설정 정보를 화면단으로 넘긴다.
        OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
        // Passes the WebView and the reply object, so the performer can answer the page through
        // callJavascriptFunction.
        if( onDefaultWebCommandPerformer != null )
            onDefaultWebCommandPerformer.setData(mainWebView, keyStr, valueStr, new ReturnJavascriptFuctionData(webCallData));
    }

}
