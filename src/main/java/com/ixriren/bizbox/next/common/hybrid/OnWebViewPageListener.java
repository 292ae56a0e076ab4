package com.ixriren.bizbox.next.common.hybrid;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 
 * <b>WebView에서 페이지 관련 이벤트 처리 인터페이스</b>
 * <p>
 * WebView에서 페이지 관련해서 이벤트 처리를 위한 인터페이스
 * </p>
 */
public interface OnWebViewPageListener {

	void onLoadResource(WebView view, String url);

	void onPageFinished(WebView view, String url);

	void onPageStarted(WebView view, String url, Bitmap favicon);

}
