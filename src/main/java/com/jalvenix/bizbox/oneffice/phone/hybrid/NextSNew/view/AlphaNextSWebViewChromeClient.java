/*
 * Binds the shared chrome client to the browser activity type, passing the activity straight to
 * the superclass and adding nothing else.
 */
package com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew.view;

import com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew.AlphaNextSWebBrowserActivity;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSWebViewChromeClient;

public class AlphaNextSWebViewChromeClient extends NextSWebViewChromeClient {
    public AlphaNextSWebViewChromeClient(AlphaNextSWebBrowserActivity activity) {
        super(activity);
    }
}
