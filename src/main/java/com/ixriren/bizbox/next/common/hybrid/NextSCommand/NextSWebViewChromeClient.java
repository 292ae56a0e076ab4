/*
 * Connects WebView browser-chrome events to the hosting Activity. JavaScript confirm and alert
 * calls are shown through AlertHelper, file chooser and progress events go to an optional
 * listener, and HTML5 custom views such as fullscreen video are laid over the window's decor view.
 * The custom-view state (holder, view, callback and saved orientation) is set together in
 * onShowCustomView and cleared in onHideCustomView, so a hide does something only after a show.
 * After close() drops the listener, openFileChooser does nothing, onShowFileChooser uses the
 * WebChromeClient default, and onProgressChanged only calls super.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.helper.view.AlertHandler;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.helper.view.ConfirmHandler;

import java.util.Objects;

public class NextSWebViewChromeClient extends WebChromeClient {
    // Layout params that make the custom view container cover the whole screen
    private static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    /**
     * Used to show dialogs, read and restore the requested orientation, and reach the window's
     * decor view.
     */
    private Activity mActivity;

    public NextSWebViewChromeClient(Activity activity) {
        this.mActivity = activity;
        // A null activity makes construction fail with NullPointerException, so later uses of
        // mActivity can assume it is set.
        Objects.requireNonNull(activity, "activity is null~!!");
    }

    /**
     * Despite its name, this registers the chrome-client listener; passing null turns forwarding
     * off the same way close() does.
     */
    public void setOnNextSWebViewClientListener(OnNextSWebViewChromeClientListener onNextSWebViewChromeClientListener) {
        this.onNextSWebViewChromeClientListener = onNextSWebViewChromeClientListener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        NextSLoger.LOGd("NextSWebViewChromeClient", "(onExceededDatabaseQuota)url : " + url);
        NextSLoger.LOGd("NextSWebViewChromeClient", "(onExceededDatabaseQuota)databaseIdentifier : " + databaseIdentifier);
        NextSLoger.LOGd("NextSWebViewChromeClient", "(onExceededDatabaseQuota)currentQuota : " + currentQuota);
        NextSLoger.LOGd("NextSWebViewChromeClient", "(onExceededDatabaseQuota)estimatedSize : " + estimatedSize);
        NextSLoger.LOGd("NextSWebViewChromeClient", "(onExceededDatabaseQuota)totalUsedQuota : " + totalUsedQuota);
        // Grants exactly the size the page estimated, whatever the current or total usage; e.g.
        // currentQuota 5 MB and estimatedSize 8 MB raises the quota to 8 MB.
        quotaUpdater.updateQuota(estimatedSize);
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        NextSLoger.LOGd("NextSWebViewChromeClient", "(openFileChooser-Android3.0min) uploadMsg: " + uploadMsg + ")");
        // Passes an empty accept type and a null capture to the three-argument form, which is the
        // only overload that reaches the listener.
        openFileChooser(uploadMsg, "", null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        NextSLoger.LOGd("NextSWebViewChromeClient", "(openFileChooser-Android3.0+) uploadMsg: " + uploadMsg + ", acceptType:" + acceptType + ")");
        // Keeps the accept type and passes a null capture to the three-argument form.
        openFileChooser(uploadMsg, acceptType, null);
    }

    @SuppressWarnings("all")
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        NextSLoger.LOGd("NextSWebViewChromeClient", "(openFileChooser-Android4.1+) uploadMsg: " + uploadMsg + ", acceptType:" + acceptType + ", capture:" + capture + ")");

        // Without a listener the request is dropped and uploadMsg is never called back.
        if(onNextSWebViewChromeClientListener != null) {
            onNextSWebViewChromeClientListener.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if(onNextSWebViewChromeClientListener != null) {
            // The listener decides whether it handles the chooser, and its answer goes straight
            // back to the WebView.
            return onNextSWebViewChromeClientListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if(onNextSWebViewChromeClientListener != null) {
            onNextSWebViewChromeClientListener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
        NextSLoger.LOGd("NextSWebViewCromeClient", "setWebChromeClient  onJsConfirm() message:" + message);

        // Returning true below tells WebView the dialog is handled here, so one of the two buttons
        // must later call confirm or cancel, or the script's confirm() call stays pending; title
        // and button texts are passed as null.
        AlertHelper.showAlertTwoButton(
            mActivity,
            null,
            message,
            null,
            null,
            new ConfirmHandler()
            {
                @Override
                public void onConfirm()
                {
                    result.confirm();
                }

                @Override
                public void onCancel()
                {
                    result.cancel();
                }
            }
        );
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // Only a visible WebView gets a dialog; a hidden one gets a long Toast and an error log
        // instead, and the result is confirmed at once so the script can go on.
        if(view.isShown()) {
            AlertHelper.showAlertOneButton(
                mActivity,
                null,
                message,
                new AlertHandler()
                {
                    @Override
                    public void onConfirm()
                    {
                        result.confirm();
                    }
                }
            );
        }
        else {
            Toast.makeText(view.getContext(), message,
                Toast.LENGTH_LONG).show();
            // Logs an empty string when the message is null.
            NextSLoger.LOGe("NextSWebViewCromeClient", message == null ? "" : message);
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        NextSLoger.LOGd("NextSWebViewCromeClient", "onConsoleMessage() " + cm.message()
            + " -- From line " + cm.lineNumber()
            + " of " + cm.sourceId());

        // Returning true marks the message as handled after it is logged here.
        return true;
    }

    /**
     * Clears only the listener; a custom view that is still shown stays on screen.
     */
    public void close() {
        this.onNextSWebViewChromeClientListener = null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        // True on every API level from 14 up; below that the method goes straight to super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Only one custom view at a time: a second request is refused by telling its callback
            // it is hidden, and super is not called.
            if (mCustomView != null)
            {
                callback.onCustomViewHidden();
                return;
            }

            // Saved so onHideCustomView can put the orientation back.
            mOriginalOrientation = mActivity.getRequestedOrientation();

            // The decor view must be a FrameLayout, or this cast throws ClassCastException.
            FrameLayout decor = (FrameLayout)mActivity.getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(mActivity);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            // The holder is added to the decor last, so it lies above the Activity content, and
            // both the holder and the view fill the screen.
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = view;
            setFullscreen(true);
            mCustomViewCallback = callback;
        }

        super.onShowCustomView(view, callback);
    }


    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback)
    {
        // The requested orientation is ignored; the view is shown just as in the two-argument
        // form.
        onShowCustomView(view, callback);
    }


    @Override
    public void onHideCustomView()
    {
        // Ignores a hide without a matching show, which also keeps the callback below from being
        // used before it was ever set.
        if (mCustomView == null)
        {
            return;
        }

        // Runs while mCustomView is still set, so setFullscreen can reset that view's system UI
        // flags before the reference is cleared.
        setFullscreen(false);
        FrameLayout decor = (FrameLayout)mActivity.getWindow().getDecorView();
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        // The callback is told after the holder is removed, and then the orientation saved on show
        // is restored.
        mCustomViewCallback.onCustomViewHidden();
        mActivity.setRequestedOrientation(mOriginalOrientation);
    }

    /**
     * Changes the FLAG_FULLSCREEN bit in the window's layout params and applies them again with
     * setAttributes so the change takes effect.
     */
    private void setFullscreen(boolean enabled)
    {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (enabled)
        {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        else
        {
            // AND with the inverted mask clears only the fullscreen bit and leaves every other
            // window flag as it was.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

            if (mCustomView != null)
            {
                mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        window.setAttributes(winParams);
    }

    /**
     * Black container for the custom view that takes every touch aimed at it.
     */
    private static class FullscreenHolder extends FrameLayout
    {
        public FullscreenHolder(Context ctx)
        {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt)
        {
            // Consuming every touch keeps it from falling through to the Activity content under
            // the fullscreen overlay.
            return true;
        }
    }

    // Used to save the current Activity landscape and portrait screen
    private int mOriginalOrientation;

    /**
     * The holder added to the decor view, kept so onHideCustomView removes exactly it.
     */
    private FrameLayout mFullscreenContainer;

    /**
     * Non-null only between a show and its matching hide; onShowCustomView uses it to refuse a
     * second view, and onHideCustomView uses it to skip a hide without a show.
     */
    private View mCustomView;

    /**
     * Told when the shown view is hidden; it is not cleared after the hide.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;





    // web event callback interface
    private OnNextSWebViewChromeClientListener onNextSWebViewChromeClientListener;
    /**
     * Implemented by the host to receive file chooser and progress events.
     */
    public interface OnNextSWebViewChromeClientListener {
        @SuppressWarnings("unused")
        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
        void onProgressChanged(WebView view, int newProgress);
    }
}
