/*
 * Handles the web page's logout command by checking that the call data and the shared base data
 * are present, then passing the logout to the performer held in that base data. It reads no
 * parameters and sends no reply to the page.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

import java.util.Objects;

public class AppLogout extends WebCommand
{
    public static final String COMMAND = "logout";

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

        // Fails fast with a NullPointerException when no base data was set, so a command that was
        // never configured stops before reaching the performer.
        Objects.requireNonNull(this.getWebCommandBaseData(), "webCommandBaseData is null~!");

        // 인터페이스 설정 정보를 화면단으로 넘긴다.
        OnDefaultWebCommandPerformer onDefaultWebCommandPerformer = this.getOnDefaultWebCommandPerformer();
        // A missing performer makes the command a silent no-op rather than an error.
        if( onDefaultWebCommandPerformer != null )
            onDefaultWebCommandPerformer.logout();
    }

}
