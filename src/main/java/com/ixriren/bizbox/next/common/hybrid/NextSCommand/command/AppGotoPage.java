/*
 * Handles "gotoPage". It reads the page URL, push flag, title and screen image from the call's
 * parameters. It turns the URL into a loadable address with NextSUtil.getLoadPage against the base
 * data's web root, then passes everything with the WebView to the performer's gotoPage. Unlike the
 * other commands, it reads the base data instead of only checking it.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.DefaultWebCommandBaseData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.Utils.NextSUtil;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;
import java.util.Objects;

public class AppGotoPage extends WebCommand {
    public static final String COMMAND = "gotoPage";

    @Override
    public String getCommand() {

        return COMMAND;
    }

    // 일반 페이지를 새창으로 오픈하기
    @Override
    public void execCommand(WebView webView, WebCallData webCallData) throws Exception {
        if (webCallData == null)
            throw new IllegalArgumentException("webCallData is null~!!");

        DefaultWebCommandBaseData defaultWebCommandBaseData = this.getWebCommandBaseData();
        Objects.requireNonNull(defaultWebCommandBaseData, "webCommandBaseData is null~!");

        Map<String, String> paramMap = null;
        Object paramObject = webCallData.getParam();
        if (paramObject != null)
            paramMap = JacksonJsonUtils.toBeanObject(paramObject, new TypeReference<Map<String,String>>() {});

        if (paramMap != null && !paramMap.isEmpty()) {
            String pushYn = (String)paramMap.get("pushYn");
            // The comparison ignores case: "Y" or "y" gives true; null, "N" or any other value
            // gives false.
            boolean bPush = pushYn != null && pushYn.toUpperCase().equals("Y") ? true : false;
            String url = (String)paramMap.get("subUrl");
            String screenImg = (String)paramMap.get("screenImg");
            String title = (String)paramMap.get("title");

            // A missing or empty "subUrl" throws before any path handling.
            if (url == null || url.length() == 0)
                throw new IllegalArgumentException("url is wrong~! (url:" + url + ")");

            // May also throw IllegalArgumentException when a relative URL would climb above the
            // web root, such as "../x.html"; a URL with a scheme passes through unchanged.
            String loadPage = NextSUtil.getLoadPage(defaultWebCommandBaseData.getWebRootPath(), url);

            OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
            // title and screenImg are null when absent from the parameters.
            if (onDefaultWebCommandPerformer != null)
                onDefaultWebCommandPerformer.gotoPage(webView, bPush, loadPage, title, screenImg);
        }
    }
}
