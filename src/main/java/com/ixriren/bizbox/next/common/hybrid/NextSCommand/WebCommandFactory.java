/*
 * Keeps a registry of web commands keyed by command name and dispatches JSON messages from a
 * WebView to them. execWebCommand parses the message into WebCallData, finds the command whose
 * name matches, hands it this factory's base data and runs it. The registry is static, so every
 * factory instance shares one set of command objects. The base data belongs to each instance and
 * must be set before commands run, since every command checks it.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppBackHistory;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppBackNavi;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppCaptureAndSketch;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppExitApp;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppGetBaseData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppGetData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppGoChatRoom;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppGoProfile;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppGotoHome;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppGotoPage;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppGotoSet;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppLogout;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppPickPhoto;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppSaveClipBoard;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppSelectOrg;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.AppSetData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.command.WebCommand;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Hashtable;
import java.util.Objects;

public class WebCommandFactory {

    /**
     * Shared by all instances; because addWebCommand refuses names already present, a later
     * factory's constructor leaves the earlier command objects in place.
     */
    private static Hashtable<String, WebCommand> COMMAND_COLLECTION = new Hashtable<>();
    private DefaultWebCommandBaseData defaultWebCommandBaseData;

    /**
     * Registers sixteen built-in commands; until base data is set, any of them run through
     * execWebCommand fails its null check, and the error is printed.
     */
    public WebCommandFactory() {
        addWebCommand(new AppBackHistory());
        addWebCommand(new AppBackNavi());
        addWebCommand(new AppCaptureAndSketch());
        addWebCommand(new AppExitApp());
        addWebCommand(new AppGetData());
        addWebCommand(new AppGotoHome());
        addWebCommand(new AppGotoPage());
        addWebCommand(new AppGotoSet());
        addWebCommand(new AppLogout());
        addWebCommand(new AppPickPhoto());
        addWebCommand(new AppSelectOrg());
        addWebCommand(new AppSetData());
        addWebCommand(new AppGetBaseData());
        addWebCommand(new AppGoChatRoom());
        addWebCommand(new AppSaveClipBoard());
        addWebCommand(new AppGoProfile());
    }

    /**
     * Makes the same registrations, then stores the base data; a null argument throws
     * NullPointerException after the commands are already registered.
     */
    public WebCommandFactory(DefaultWebCommandBaseData defaultWebCommandBaseData) {
        addWebCommand(new AppBackHistory());
        addWebCommand(new AppBackNavi());
        addWebCommand(new AppCaptureAndSketch());
        addWebCommand(new AppExitApp());
        addWebCommand(new AppGetData());
        addWebCommand(new AppGotoHome());
        addWebCommand(new AppGotoPage());
        addWebCommand(new AppGotoSet());
        addWebCommand(new AppLogout());
        addWebCommand(new AppPickPhoto());
        addWebCommand(new AppSelectOrg());
        addWebCommand(new AppSetData());
        addWebCommand(new AppGetBaseData());
        addWebCommand(new AppGoChatRoom());
        addWebCommand(new AppSaveClipBoard());
        addWebCommand(new AppGoProfile());

        this.setDefaultWebCommandBaseData(defaultWebCommandBaseData);
    }

    public void setDefaultWebCommandBaseData(DefaultWebCommandBaseData defaultWebCommandBaseData) {
        Objects.requireNonNull(defaultWebCommandBaseData, "defaultWebCommandBaseData is null~!");

        this.defaultWebCommandBaseData = defaultWebCommandBaseData;
    }

    public Activity getActivity() {
        // Null until base data has been set.
        if (this.defaultWebCommandBaseData == null) return null;

        return this.defaultWebCommandBaseData.getActivity();
    }
    public DefaultWebCommandBaseData getDefaultWebCommandBaseData() { return this.defaultWebCommandBaseData; }

    public WebCommand getWebCommand(String command) {
        // Returns null for unknown names rather than throwing.
        if (COMMAND_COLLECTION == null || !COMMAND_COLLECTION.containsKey(command)) {

            return null;
        } else {

            return COMMAND_COLLECTION.get(command);
        }
    }

    /**
     * Adds only new names: returns false for null or for a name already registered, and leaves the
     * existing entry untouched.
     */
    public boolean addWebCommand(WebCommand webCommand) {
        if (webCommand == null) return false;

        if (COMMAND_COLLECTION == null) {

            COMMAND_COLLECTION = new Hashtable<>();
        }

        if (isWebCommand(webCommand.getCommand())) return false;

        COMMAND_COLLECTION.put(webCommand.getCommand(), webCommand);

        return true;
    }

    /**
     * Only swaps an entry whose name already exists; the replaced command is not closed here.
     */
    public boolean replaceWebCommand(WebCommand webCommand) {
        if (webCommand == null) return false;

        if (COMMAND_COLLECTION == null) return false;

        if (!isWebCommand(webCommand.getCommand())) return false;

        COMMAND_COLLECTION.put(webCommand.getCommand(), webCommand);

        return true;
    }

    /**
     * Closes the command before dropping it from the shared registry, so it is gone for every
     * factory instance.
     */
    public boolean removeWebCommand(String command) {
        if (COMMAND_COLLECTION == null || !COMMAND_COLLECTION.containsKey(command)) return false;

        COMMAND_COLLECTION.get(command).close();
        COMMAND_COLLECTION.remove(command);

        return true;
    }

    public boolean removeWebCommand(WebCommand webCommand) {
        if (webCommand == null) return false;

        return this.removeWebCommand(webCommand.getCommand());
    }

    /**
     * Returns false on an empty registry without a lookup; otherwise this is a plain key check.
     */
    public boolean isWebCommand(String command) {
        if (COMMAND_COLLECTION == null || COMMAND_COLLECTION.isEmpty()) return false;

        return COMMAND_COLLECTION.containsKey(command);
    }

    /**
     * Closes every command but leaves them all registered.
     */
    public void closeAllWebCommand() {
        if (COMMAND_COLLECTION == null || COMMAND_COLLECTION.isEmpty()) return;

        for (String key : COMMAND_COLLECTION.keySet()) {
            if (key == null) continue;

            WebCommand webCommand = COMMAND_COLLECTION.get(key);

            if (webCommand == null) continue;

            webCommand.close();
        }
    }

    /**
     * Returns true only when a registered command ran; an empty string, an empty registry or an
     * unknown name gives false. Any exception from parsing or from the command itself is caught
     * and printed, so callers get false rather than a thrown error.
     */
    public boolean execWebCommand(WebView webView, String commandStr) throws Exception {
        NextSLoger.LOGd("WebCommandFactory", "command : " + commandStr);

        if (commandStr == null || commandStr.length() == 0) return false;
        if (COMMAND_COLLECTION == null || COMMAND_COLLECTION.isEmpty()) return false;

        try {
            WebCallData webCallData = JacksonJsonUtils.toBeanObject(commandStr, new TypeReference<WebCallData>() {});

            // Scans all keys but matches at most one entry, since keys are unique.
            for (String key : COMMAND_COLLECTION.keySet()) {
                if (key == null) continue;

                if (!key.equals(webCallData.getCommand())) continue;

                WebCommand webCommand = COMMAND_COLLECTION.get(key);

                if (webCommand == null) continue;

                // Base data is pushed in right before each run; because commands are shared, this
                // overwrites whatever another factory set.
                webCommand.setWebCommandBaseData(defaultWebCommandBaseData);
                webCommand.execCommand(webView, webCallData);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
