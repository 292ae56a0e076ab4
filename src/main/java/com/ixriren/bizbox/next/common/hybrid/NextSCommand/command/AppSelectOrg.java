/*
 * Handles the web page's selectOrg command by decoding its parameters into a map of mixed values
 * and resolving two enum modes from strings. It also converts a previously selected list into
 * typed entries. Everything then goes to the performer together with a reply object for the page's
 * return function. Bad mode strings fall back to defaults instead of aborting the command.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class AppSelectOrg extends WebCommand
{
    public static final String COMMAND = "selectOrg";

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

        // Values are Object rather than String because oldSelectedList arrives as a nested JSON
        // array.
        Map<String, Object> paramMap = null;
        Object param = webCallData.getParam();
        if( param != null )
        {
            paramMap = JacksonJsonUtils.toBeanObject(param, new TypeReference<Map<String, Object>>() { });
        }

        if( paramMap == null || paramMap.isEmpty() )
        {
            return;
        }

        // The cast sits outside the try blocks, so a selectMode sent as a number or object throws
        // ClassCastException out of execCommand.
        String selectModeStr = (String)paramMap.get("selectMode");
        // This default survives only when valueOf throws, that is, when the string matches no
        // constant name exactly, including by case.
        OnDefaultWebCommandPerformer.TypeSelectOrgMode selectMode = OnDefaultWebCommandPerformer.TypeSelectOrgMode.multi;
        try
        {
            // A missing key yields none, not the multi default. An exact constant name yields that
            // constant, and anything else keeps multi after printing the stack trace.
            selectMode = (selectModeStr == null) ? OnDefaultWebCommandPerformer.TypeSelectOrgMode.none : OnDefaultWebCommandPerformer.TypeSelectOrgMode.valueOf(selectModeStr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String selectDeptModeStr = (String)paramMap.get("selectDeptMode");
        // Follows the same rules as selectMode: a missing key gives none, an unknown name keeps
        // select, and an exact name gives that constant.
        OnDefaultWebCommandPerformer.TypeSelectDeptMode selectDeptMode = OnDefaultWebCommandPerformer.TypeSelectDeptMode.select;
        try
        {
            selectDeptMode = (selectDeptModeStr == null) ? OnDefaultWebCommandPerformer.TypeSelectDeptMode.none : OnDefaultWebCommandPerformer.TypeSelectDeptMode.valueOf(selectDeptModeStr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Converts the nested list already parsed into the map a second time, this time into typed
        // selection entries that describe the prior selection.
        ArrayList<NextSOrgSelectData> oldSelectedList = JacksonJsonUtils.toBeanObject(paramMap.get("oldSelectedList"), new TypeReference<ArrayList<NextSOrgSelectData>>() { });

        // 인터페이스 설정 정보를 화면단으로 넘긴다.
        OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
        // The reply object carries the return function name, command and taskId, so the performer
        // can answer the page later.
        if( onDefaultWebCommandPerformer != null )
            onDefaultWebCommandPerformer.selectOrg(selectMode, selectDeptMode, oldSelectedList, new ReturnJavascriptFuctionData(webCallData));
    }

}
