/*
 * OkHttp interceptor that copies the app headers, then the stored custom headers, onto each
 * outgoing request before passing it down the chain. Header.read() runs once per request, so a
 * header saved with saveHeader applies from the next request onward.
 */
package com.solritor.base2app.cookie;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        // add the app headers
        HashMap<String, String> appHeaders = AppHeader.getAppHeaders();
        if (!appHeaders.isEmpty()) {
            for (String key : appHeaders.keySet()) {
                String value = appHeaders.get(key);
                // A null or empty value is sent as "", because OkHttp's addHeader rejects a null
                // value.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                // addHeader appends rather than replaces. A key that is already on the request, or
                // present in both maps, is therefore sent more than once.
                builder.addHeader(key, value);
            }
        }

        // add custom headers
        HashMap<String, String> headers = Header.read().getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                builder.addHeader(key, value);
            }
        }
        return  chain.proceed(builder.build());
    }
}
