/*
 * Static helpers that resolve app resources through the application-wide context from
 * BaseApplication. Colors, color lists and drawables are instead resolved through the top activity
 * when one exists, so they follow that activity's theme. It also reports whether the app is in
 * light mode from the AppCompat default night mode, and converts HTML strings to Spanned across
 * API levels. It fetches strings under a fixed en-US configuration, whose Configuration object is
 * built once and cached in a static field.
 */
package com.solritor.base2app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.solritor.base2app.BaseApplication;

import java.util.Locale;

public final class ResUtil {

    /**
     * Built lazily by getString4English from the application configuration with the locale forced
     * to en-US. It stays null until the first such call and is then reused for the life of the
     * process.
     */
    private static Configuration configuration4english;

    private ResUtil() {
    }

    /**
     * Returns true only for MODE_NIGHT_NO, or for MODE_NIGHT_FOLLOW_SYSTEM when the application
     * configuration's night bits equal UI_MODE_NIGHT_NO. MODE_NIGHT_YES and every other mode yield
     * false.
     */
    public static boolean curLightMode() {
        int defaultNightMode = AppCompatDelegate.getDefaultNightMode();
        if (defaultNightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            return true;
        }
        if (defaultNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            Configuration configuration = BaseApplication.getBaseApplication().getResources().getConfiguration();
            if (null != configuration) {
                // Masking isolates the night bits of uiMode, so the UI mode type bits stored in
                // the same int do not affect the comparison.
                return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
            }
        }
        return false;
    }

    public static Spanned fromHtml(String source) {
        // On API 24+ the two-argument overload is required, and FROM_HTML_MODE_LEGACY keeps the
        // block separation of the single-argument overload used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(getContextByTheme(), colorId);
    }

    public static ColorStateList getColorStateList(@ColorRes int colorId) {
        return ContextCompat.getColorStateList(getContextByTheme(), colorId);
    }

    private static Context getContext() {
        return BaseApplication.getContext();
    }

    /**
     * Prefers the top activity so theme-dependent resources resolve with that activity's theme.
     * Falls back to the application context when no activity is tracked.
     */
    private static Context getContextByTheme() {

        Context curActivity = BaseApplication.getBaseApplication().getTopActivity();
        if (null != curActivity) {
            return curActivity;
        }
        return getContext();
    }

    /**
     * The cast truncates toward zero: 1.5dp at density 2.625 gives 3.9375, which is returned as 3.
     */
    public static int getDimensionDp2Px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Unlike getDimensionDp2Px, the platform call rounds the size and keeps any non-zero size at
     * least one pixel.
     */
    public static int getDimensionPixelSize(@DimenRes int dimenId) {
        return getContext().getResources().getDimensionPixelSize(dimenId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(getContextByTheme(), drawableId);
    }

    public static int getInt(@IntegerRes int intId) {
        return getContext().getResources().getInteger(intId);
    }

    public static int[] getIntArray(@ArrayRes int arrayId) {
        return getContext().getResources().getIntArray(arrayId);
    }

    private static String getLocaleStringResource(Configuration configuration, int resourceId, Context context) {
        // createConfigurationContext returns a new context whose resources use the given
        // configuration, leaving the caller's context and its locale unchanged.
        Context tempContext = context.createConfigurationContext(configuration);
        return tempContext.getString(resourceId);
    }

    public static String getString(@StringRes int strId) {
        return getContext().getString(strId);
    }

    /**
     * 根据英文(en_US)语言环境获取String字符串
     */
    public static String getString4English(@StringRes int strId) {
        try {
            // Copies the current configuration so that every setting except the locale, such as
            // density and night mode, matches the app.
            if (configuration4english == null) {
                configuration4english = new Configuration(BaseApplication.getContext().getResources().getConfiguration());
                configuration4english.setLocale(new Locale("en", "US"));
            }
            // Each call builds a fresh configuration context from the cached configuration, then
            // looks the string up there.
            return getLocaleStringResource(configuration4english, strId, BaseApplication.getContext());
        } catch (Exception e) {
            // Any failure, such as an unknown resource id, is printed here and an empty string is
            // returned instead of an exception.
            e.printStackTrace();
        }
        return "";
    }

    public static String[] getStringArray(@ArrayRes int arrayId) {
        return getContext().getResources().getStringArray(arrayId);
    }

    /**
     * formatArgs are applied with String.format rules to the resource template. The number and
     * types of the arguments must match its placeholders.
     */
    public static String getStringFormat(@StringRes int strId, Object... formatArgs) {
        return getContext().getString(strId, formatArgs);
    }


    public static CharSequence getText(@StringRes int strId) {
        return getContext().getText(strId);
    }


    /**
     * Formatting runs before HTML parsing, so markup in the template and markup inside the
     * arguments are both interpreted as HTML.
     */
    public static Spanned getStringFormatHtml(@StringRes int strId, Object... formatArgs) {
        return fromHtml(getStringFormat(strId, formatArgs));
    }


    private static Spanned fromHtml(@StringRes int strId, int color, String[] html) {
        String color_param = String.valueOf(color);
        String target = ResUtil.getStringFormat(strId, color_param);
        int index = target.indexOf(color_param);
        if (index != -1) {
            String preStr = target.substring(0, index);
            String backwardStr = target.substring(index + color_param.length());
            target = preStr + html[0] + color_param + html[1] + backwardStr;
        }
        return fromHtml(target);
    }

}
