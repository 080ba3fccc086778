package com.solritor.base2app.glide;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.solritor.base2app.cookie.AppHeader;
import com.solritor.base2app.cookie.Header;

import java.util.Map;

/**
 * Image addresses that Glide fetches with the app's headers (the session among them), for images
 * that the server gives only to the signed-in app.
 */
public class GlideUtil {

    private GlideUtil() {
    }

    public static Object getUrlWithHeaders(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        addAll(builder, AppHeader.getAppHeaders());
        addAll(builder, Header.read().getHeaders());
        return new GlideUrl(url, builder.build());
    }

    private static void addAll(LazyHeaders.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
    }
}
