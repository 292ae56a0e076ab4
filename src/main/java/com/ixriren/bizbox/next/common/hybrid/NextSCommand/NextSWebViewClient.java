/*
 * Routes each URL a WebView tries to navigate to by its scheme. A nexts URL carries a Base64
 * command that is decoded and handed to the WebCommandFactory, tel goes to the subclass's callTel,
 * market, intent and http/https links leave the WebView through Activity intents, and any other
 * scheme is loaded into the same WebView. Both shouldOverrideUrlLoading overloads pass through
 * handleUri and fall back to the default only when it throws. Page finish flushes cookies, page
 * start and finish go to an optional listener, and SSL errors ask the user whether to continue.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.R;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.helper.view.ConfirmHandler;
import com.ixriren.bizbox.next.common.hybrid.WebViewCookieClient;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;

import java.net.URISyntaxException;
import java.util.Objects;

public abstract class NextSWebViewClient extends WebViewCookieClient {

    /**
     * Starts every external intent and shows the toasts and alerts; the constructor rejects null.
     */
    private Activity mActivity;
    private WebCommandFactory webCommandFactory;

    public NextSWebViewClient(Activity activity, WebCommandFactory webCommandFactory) {
        this.mActivity = activity;
        Objects.requireNonNull(activity, "Activity is null~!");
        // The factory may be null; nexts URLs are then consumed without running anything.
        setWebCommandFactory(webCommandFactory);
    }

    protected void setWebCommandFactory(WebCommandFactory webCommandFactory) {
        this.webCommandFactory = webCommandFactory;
    }
    public WebCommandFactory getWebCommandFactory() {
        return webCommandFactory;
    }

    /**
     * Subclass hook for tel links; it receives the whole URL string, scheme included.
     */
    public abstract void callTel(String url);


    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            return handleUri(view, Uri.parse(url), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when handleUri throws, e.g. a malformed Base64 authority or no Activity for
        // a market link, and then the default behaviour applies.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
            return handleUri(view, request.getUrl(), request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Returns true for every non-null URI, so the WebView never loads a link by itself, and any
     * loading happens through view.loadUrl; only a null URI returns false.
     */
    protected boolean handleUri(WebView view, Uri uri, WebResourceRequest request) throws Exception {
        NextSLoger.LOGe("NextSWebViewClient", "(handleUri)uri : " + uri);

        if(uri == null) {
            return false;
        }

        String url = uri.toString();
        // 24 이하에선 request가 있을 수 없으므로, 체크 안함.
        boolean isRedirect = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? false : (request == null ? false : request.isRedirect());
        NextSLoger.LOGe("NextSWebViewClient", "(handleUri)url : " + url + ", isRedirect : " + isRedirect);

        if ("nexts".equals(uri.getScheme())) {
            String base64EncodingData = uri.getAuthority();
            NextSLoger.LOGd("NextSWebViewClient", "base64EncodingData : " + base64EncodingData);
            String base64DecodingData = new String(Base64.decode(base64EncodingData, Base64.DEFAULT), "UTF-8");
            NextSLoger.LOGd("NextSWebViewClient", "base64DecodingData : " + base64DecodingData);

            if(webCommandFactory != null) {
                webCommandFactory.execWebCommand(view, base64DecodingData);
            }
            // The URL is consumed even when no factory is set.
            return true;
        } else if ("tel".equals(uri.getScheme())) {
            callTel(url);
            return true;
        } else if("market".equals(uri.getScheme())) {
            // Not wrapped in a try, so a missing market handler throws out to
            // shouldOverrideUrlLoading.
            mActivity.startActivity(IntentBuilder.getUrlView(url));
            return true;
        } else if("intent".equals(uri.getScheme())) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, 0);
                // Adding CATEGORY_BROWSABLE and clearing the explicit component and selector means
                // the parsed intent is resolved only by its action, data and categories.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                mActivity.startActivity(intent);
                return true;
            } catch(ActivityNotFoundException ex) {
                ex.printStackTrace();
                // No app took the intent: try its browser_fallback_url extra or its package's
                // store page before giving up with a toast.
                if (doFallback(view, intent)) {
                    return true;
                }
                Toast.makeText(mActivity, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
            } catch (URISyntaxException e) {
                e.printStackTrace();
                Toast.makeText(mActivity, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
            }
            return true;
        } else if("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            try {
                // Web links also leave the WebView and open in another Activity through the intent
                // from IntentBuilder.getUrlView.
                mActivity.startActivity(IntentBuilder.getUrlView(url));
                return true;
            }catch(ActivityNotFoundException ex) {
                ex.printStackTrace();
                Toast.makeText(mActivity, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
            }
            return true;
        }

        // Any remaining scheme is loaded into this same WebView, and returning true keeps WebView
        // from loading it a second time.
        view.loadUrl(url);
        return true;
    }

    /**
     * Returns true when it dealt with the missing app: a browser_fallback_url extra wins and loads
     * in the WebView, or else a package name opens its market details page; false means neither
     * was present.
     */
    public boolean doFallback(WebView view, Intent intent) {
        if (intent == null) {
            return false;
        }

        String fallbackUrl = intent.getStringExtra("browser_fallback_url");

        if (fallbackUrl != null) {
            view.loadUrl(fallbackUrl);
            return true;
        } else {
            String packageName = intent.getPackage();
            if (packageName != null) {
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    mActivity.startActivity(marketIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(onNextSWebViewClientListener != null) {
            onNextSWebViewClientListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Saves cookies after each page, with CookieSyncManager before Lollipop and
        // CookieManager.flush from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieSyncManager.getInstance().sync();
        } else {
            android.webkit.CookieManager.getInstance().flush();
        }

        if(onNextSWebViewClientListener != null) {
            onNextSWebViewClientListener.onPageFinished(view, url);
        }

    }

    @Override
    public void onReceivedSslError(
        final WebView view,
        final SslErrorHandler handler,
        final SslError error
    ) {
        // Neither proceed nor cancel is called here, so the load waits until the user picks a
        // button.
        AlertHelper.showAlertTwoButton(
            mActivity,
            "Warning",
            view.getResources().getString(R.string.error_ssl_cert_invalid),
            new ConfirmHandler() {
                @Override
                public void onConfirm()
                {
                    handler.proceed();
                }

                @Override
                public void onCancel()
                {
                    handler.cancel();
                }
            }
        );
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * After this, nexts URLs are still consumed but no longer run, and page events are no longer
     * forwarded.
     */
    public void close() {
        this.webCommandFactory = null;
        this.onNextSWebViewClientListener = null;
    }

    // web event callback interface
    private OnNextSWebViewClientListener onNextSWebViewClientListener;
    public void setOnNextSWebViewClientListener(OnNextSWebViewClientListener listener) {
        this.onNextSWebViewClientListener = listener;
    }
    public OnNextSWebViewClientListener getOnNextSWebViewClientListener() {
        return this.onNextSWebViewClientListener;
    }
    /**
     * Host hook for page start and finish; finish is delivered after cookies are saved.
     */
    public interface OnNextSWebViewClientListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onPageFinished(WebView view, String url);
    }
}
