/*
 * Static helpers for display, package, locale and power facts. init must run first:
 * getPhoneScreenWidth, getPhoneRealScreenHeight, getDpi and isScreenOn read the stored application
 * and throw NullPointerException without it, and the cached sizes stay 0 until then. Methods that
 * take a Context work on their own.
 */
package com.solritor.base2app.util;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's and the phone's facts: screen size, versions, locale, install time. The screen sizes
 * are read once by init (BaseApplication) and kept.
 */
public class AppUtil {

    private static Application application;
    private static int screenWidth;
    private static int screenHeight;

    private AppUtil() {
    }

    public static void init(Application application) {
        AppUtil.application = application;
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // The narrow side is the width, whichever way the phone is held.
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        // A 1080x2340 display read in landscape as 2340x1080 still gives width 1080 and height
        // 2340.
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The value from init; it does not change on rotation and is 0 before init.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * The width of the screen as it is held now.
     */
    public static int getPhoneScreenWidth() {
        // Unlike getScreenWidth, this follows rotation.
        return application.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The whole height of the display, system bars included.
     */
    public static int getPhoneRealScreenHeight() {
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without the window service, the cached portrait height from init is returned.
        if (wm == null) {
            return screenHeight;
        }
        // getRealMetrics reports the full display size, not just the area left to the app.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getDpi() {
        return application.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getStatusBarHeight(Context context) {
        return dimenOfAndroid(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimenOfAndroid(context, "navigation_bar_height");
    }

    private static int dimenOfAndroid(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the system has no such dimen, and the size then reads as 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Null when the package lookup fails, and every caller has a fallback for that.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // API 28 and up reads the long version code, older systems read the int field; the result
        // is "" when the lookup fails.
        return info == null ? "" : String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode);
    }

    /**
     * True while the app has not been updated since it was installed.
     */
    public static boolean isFirstInstall(Context context) {
        PackageInfo info = packageInfo(context);
        // Equal install and update times mean no update yet; a failed lookup also counts as a
        // first install.
        return info == null || info.firstInstallTime == info.lastUpdateTime;
    }

    public static long getPackageLastUpdateTime(Context context) {
        PackageInfo info = packageInfo(context);
        // Milliseconds since the epoch, or 0 when the lookup fails.
        return info == null ? 0 : info.lastUpdateTime;
    }

    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocalCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocalTimeZone() {
        // A zone id such as "America/New_York".
        return TimeZone.getDefault().getID();
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        // Reports whether the device is interactive; false when the power service is missing.
        return pm != null && pm.isInteractive();
    }

    /**
     * Opens the app's page in the Play Store app, or else in a browser.
     */
    public static void toGooglePlayStore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Limiting the intent to the Play Store package makes startActivity throw when that app is
        // absent, which triggers the browser fallback.
        intent.setPackage("com.android.vending");
        // A new task lets this work from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BrowserUtil.jumpToBrowser(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
