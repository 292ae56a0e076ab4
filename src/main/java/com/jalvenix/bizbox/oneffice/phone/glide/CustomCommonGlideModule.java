package com.jalvenix.bizbox.oneffice.phone.glide;

import android.content.Context;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.module.AppGlideModule;
import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.constant.CommonConstant;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.helper.network.HttpHeaderInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.Map;

/**
 * The app's Glide module (Glide's compiler generates GlideApp from it). Image requests carry the
 * same headers as the app's other downloads: the session cookie, and for BIZCUBE the token headers.
 */
@GlideModule
public final class CustomCommonGlideModule extends AppGlideModule {

    /**
     * Null for a null or empty url, so Glide shows its fallback image.
     */
    public static GlideUrl getRequestGlideUrl(Context context, String url) {
        if (url == null || url.length() == 0) return null;

        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        String cookie = CommonConstant.getDefaultCookie(url);
        if (cookie != null && cookie.length() > 0) {
            headers.addHeader("Cookie", cookie);
        }

        NextSContext nextSContext = ((NextSApplication) context.getApplicationContext()).getNextSContext();
        if (nextSContext != null && nextSContext.getLoginAppType() == LoginAppType.BIZCUBE) {
            for (Map.Entry<String, Object> header : HttpHeaderInfo.getCertifiedTokenInfo(nextSContext, url).entrySet()) {
                headers.addHeader(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        return new GlideUrl(url, headers.build());
    }
}
