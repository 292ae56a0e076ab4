/*
 * Hands a script string to a WebView through loadUrl, so the load can be posted as a Runnable. It
 * does nothing for a null WebView, and skips the load for a null or empty string after logging it.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.NextSLoger;

public class ExecJavaScriptFuntionRunnable implements Runnable {
	private WebView webView;
	private String execJavaScriptStr;

	public ExecJavaScriptFuntionRunnable(WebView webView, String execJavaScriptStr) {
		this.webView = webView;
		this.execJavaScriptStr = execJavaScriptStr;
	}

	@Override
	public void run() {
		if (webView == null) {
			return;
		}

		NextSLoger.LOGd("ReturnJavascriptFunctionData", "execJavaScriptStr : " + execJavaScriptStr);
		if (execJavaScriptStr != null && execJavaScriptStr.length() != 0) {
			webView.loadUrl(execJavaScriptStr);
		}
	}
}
