/*
 * Adapts the shared web view client to the browser activity and adds two overrides. callTel places
 * a phone call only after a call-permission check. handleUri logs each request and passes only
 * non-empty URIs to the superclass handler.
 */
package com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew.AlphaNextSWebBrowserActivity;
import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermission;
import com.jalvenix.bizbox.oneffice.phone.permission.PermissionListener;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSWebViewClient;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.WebCommandFactory;

import java.util.List;

public class AlphaNextSWebViewClient extends NextSWebViewClient {

    public AlphaNextSWebViewClient(AlphaNextSWebBrowserActivity activity, WebCommandFactory commandFactory) {
        super(activity, commandFactory);
    }


    @Override
    public void callTel(final String callUrl) {

        // Without a live activity there is nothing to check permission against or to start an
        // intent from, so the call request is dropped.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        CheckPermission.checkCallPermission(activity, null, new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> permissions) {
                // CALL_PHONE is checked again even after the grant callback, because ACTION_CALL
                // dials directly and needs that permission; without it the call is skipped
                // silently.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // The URI is used as given, so callUrl must already include its scheme, e.g.
                // "tel:123".
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callUrl));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Loger.LOGe("KissNextSWebViewClient", "(callTel)no activity for url : " + callUrl);
                }
            }

            // A denial is ignored, so the call request ends with no feedback to the user.
            @Override
            public void onPermissionDenied(List<String> permissions) {

            }
        });
    }


    @Override
    protected boolean handleUri(WebView view, Uri uri, WebResourceRequest request) throws Exception {
        // Both the requested URI and the page currently loaded are logged at error level on every
        // request.
        Loger.LOGe("KissNextSWebViewClient", "(handleUri)uri : " + uri + ", request:" + request);
        Loger.LOGe("KissNextSWebViewClient", "(handleUri)view.getUrl() : " + view.getUrl());

        String uriString = uri.toString();
        // Only a non-empty URI string reaches the superclass. An empty one returns false without
        // being delegated.
        if (uriString != null && uriString.length() != 0) {
            return super.handleUri(view, uri, request);
        }

        return false;
    }


}
