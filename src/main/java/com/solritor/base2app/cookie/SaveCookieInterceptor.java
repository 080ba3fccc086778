/*
 * OkHttp interceptor that lets the request run first, then merges every Set-Cookie header of the
 * response into the stored Cookie and persists it. The response is returned unchanged.
 */
package com.solritor.base2app.cookie;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SaveCookieInterceptor implements Interceptor {

    private final static String TAG = SaveCookieInterceptor.class.getName();
    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        List<String> cookies = response.headers("Set-Cookie");


        // A response without Set-Cookie skips storage entirely.
        if (!cookies.isEmpty()) {
            // The class lock makes the read, update and write one step for concurrent calls of
            // this interceptor, so two responses here cannot overwrite each other's cookies.
            synchronized (SaveCookieInterceptor.class) {
                Cookie cookie = Cookie.read();
                for (String cookieValue : cookies) {
                    cookie.updateCookie(cookieValue);
                }
                cookie.write();
            }
        }
        return response;
    }


}
