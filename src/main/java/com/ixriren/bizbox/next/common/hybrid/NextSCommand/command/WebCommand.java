/*
 * Base type for every web command. Each subclass names its command string and implements
 * execCommand, while sharing one reference to the base data that supplies the performer. The base
 * data must be set before execCommand runs, and close clears it.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.DefaultWebCommandBaseData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.OnDefaultWebCommandPerformer;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

import java.util.Objects;

public abstract class WebCommand
{
    /**
     * Shared configuration holding the performer. It is null until setWebCommandBaseData is called
     * and again after close.
     */
    private DefaultWebCommandBaseData settingWebCommandBaseData;

    public void setWebCommandBaseData(DefaultWebCommandBaseData settingWebCommandBaseData)
    {
        this.settingWebCommandBaseData = settingWebCommandBaseData;
    }

    public DefaultWebCommandBaseData getWebCommandBaseData()
    {
        return this.settingWebCommandBaseData;
    }

    /**
     * Throws NullPointerException if the base data is unset or was cleared by close. Otherwise it
     * returns whatever performer the base data holds, which may itself be null.
     */
    public OnDefaultWebCommandPerformer getOnDefaultWebCommandPerformer()
    {
        Objects.requireNonNull(this.settingWebCommandBaseData, "SettingWebCommandBaseData is null~!");
        return this.settingWebCommandBaseData.getOnDefaultWebCommandPerformer();
    }

    public abstract String getCommand();
    public abstract void execCommand(WebView mainWebView, WebCallData webCallData) throws Exception;

    /**
     * Drops the base data reference, so any later execCommand or performer lookup fails with
     * NullPointerException.
     */
    public void close()
    {
        this.settingWebCommandBaseData = null;
    }

}
