/*
 * A WebView subclass whose three constructors pass the context through the static helper below
 * before calling the WebView constructor. The helper must be static because Java evaluates the
 * arguments to super before the instance exists.
 */
package com.lanronia.base2home.h5;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LollipopFixWebVIew extends WebView {

    public LollipopFixWebVIew(@NonNull Context context) {
        super(fixContext(context));
    }

    public LollipopFixWebVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    public LollipopFixWebVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(fixContext(context), attrs, defStyle);
    }

    private static Context fixContext(Context context) {
        // On API 21-22 the WebView is built on a fresh configuration context.
        int sdkInt = Build.VERSION.SDK_INT;
        // API 21 and 22 get a new context built from an empty Configuration; earlier and later
        // versions keep the context passed in.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP && sdkInt < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }

}
