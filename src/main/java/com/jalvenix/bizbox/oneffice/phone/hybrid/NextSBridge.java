/*
 * Routes JSON messages from the hybrid web page to the hosting screen: callBridgeForApp parses the
 * payload through the inherited getJsonData, and when its cId is "callSaleChange" it passes the
 * payload's callback value to the OnForActivityListener given at construction. The other inherited
 * UI hooks have empty bodies here and callBaseDataFromApp returns null, so that one command is the
 * only one that reaches the app.
 */
package com.jalvenix.bizbox.oneffice.phone.hybrid;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.ixriren.bizbox.next.common.hybrid.AbstractNextSBridge;
import com.ixriren.bizbox.next.common.hybrid.NextSBridgeConfig;

import java.util.List;
import java.util.Map;

public class NextSBridge extends AbstractNextSBridge {

    private static final String TAG = "NextSBridge";

    /**
     * Receives the JavaScript callback name taken from the payload, so the activity can answer the
     * web page through it.
     */
    public interface OnForActivityListener {
        void callFunctionFrowWeb(String str);
    }

    private OnForActivityListener mBridgeListener;

    public NextSBridge(NextSBridgeConfig nextSBridgeConfig, OnForActivityListener listener) {
        super(nextSBridgeConfig);
        mBridgeListener = listener;
    }

    @Override
    protected void callBridgeForApp(String strJsonData) {
        Loger.LOGd(TAG, "callBridgeForApp() strJsonData:" + strJsonData);

        try {
            Map<String,Object> rtnMap = getJsonData(strJsonData);

            // A payload without cId makes the equals call below throw NullPointerException, which
            // the catch only logs, so such messages are dropped; a non-string cId or callback
            // fails the cast the same way.
            String cId = (String)rtnMap.get("cId");
            String callback = (String)rtnMap.get("callback");

            if (cId.equals("callSaleChange")) mBridgeListener.callFunctionFrowWeb(callback);

        } catch (Exception e) {
            Loger.LOGe(TAG, "callBridgeForApp() Exception:", e);
        }
    }

    @Override
    protected void callSelButtionUi(String title, List<Map<String,String>> buttonList, String value, boolean isSingle) {

    }

    @Override
    protected void callSelWheelUi(String title, List<Map<String, String>> buttonList, String value) {
    }

    @Override
    protected void callDatePickUi(String title, String value) {

    }

    @Override
    protected void callgotoUC(String url) {

    }

    @Override
    protected void callOrgSrchNameProcess(String url, String value) {

    }

    @Override
    protected void gotoOrgSrchProcess(String title, String value) {

    }

    @Override
    protected void gotoMsgSendProcess(String url, String type, String value, String msgTitle, String title) {

    }

    @Override
    protected String callBaseDataFromApp() {
        return null;
    }
}
