/*
 * Switches an activity's status bar between dark and light icons. On API 23+ it sets the decor
 * view's system UI visibility directly. From API 19 up to API 22 it tries two window extensions
 * through reflection in turn, stopping at the first that succeeds: first a setExtraFlags method on
 * the window, then a private flag field on WindowManager.LayoutParams. Both public entry points
 * log the path taken when logging is enabled, and do nothing when no path applies.
 */
package com.solritor.base2app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solritor.base2app.infra.LogInfra;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    private static final String TAG = "StatusBarUtil";

    /**
     * 魅族设置状态栏模式
     */
    private static boolean flymeSetStatusBarLightMode(Window window, boolean lightMode) {
        // Reads the dark-icon bit from a static field and the current flag word from the window's
        // layout params, sets or clears that bit, then writes the params back. Any reflection
        // failure is swallowed and false is returned.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) works because the bit is held in a static field, while the flag
                // word is an instance field read from lp.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (lightMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing lp back is required for the changed flag word to reach the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * 小米设置状态栏模式
     */
    private static boolean mIUISetStatusBarLightMode(Window window, boolean isBlackIcon) {
        // result is never reassigned, so a failure in the second try block does not change the
        // return value. False comes only from a null window or from a failure in the reflective
        // call.
        boolean result = true;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                @SuppressLint("PrivateApi") Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int extraFlag = field.getInt(layoutParams);
                // setExtraFlags(value, mask) changes only the bits in mask. Passing the flag as
                // both arguments sets it; passing 0 with the flag as the mask clears it.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (isBlackIcon) {//状态栏亮色且黑色字体
                    extraFlagField.invoke(window, extraFlag, extraFlag);
                } else {//清除黑色字体
                    extraFlagField.invoke(window, 0, extraFlag);
                }
            } catch (Exception e) {
                return false;
            }
            try {
                //同时通过系统API设置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isBlackIcon) {//状态栏亮色且黑色字体
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {//清除黑色字体
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            } catch (Exception ignored) {
            }
            return result;
        }
        return false;
    }

    /**
     * Requests dark status bar icons. setSystemUiVisibility replaces the whole flag set, so
     * afterward only LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN remain on the decor view.
     */
    public static void statusBarLightMode(Activity activity) {
        //设置状态栏黑色字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //android6.0以后可以对状态栏文字颜色和图标进行修改
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "is M system support");
                }
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (mIUISetStatusBarLightMode(activity.getWindow(), true)) {
                //miui可以对状态栏文字颜色和图标进行修改
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "is miui");
                }
            } else if (flymeSetStatusBarLightMode(activity.getWindow(), true)) {
                //flyme可以对状态栏文字颜色和图标进行修改
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "is flyme");
                }
            }
        }
    }

    /**
     * Restores light status bar icons through the same three paths in the same order. On API 23+
     * only LAYOUT_FULLSCREEN is kept, which drops the light-status-bar flag and any other
     * visibility flags.
     */
    public static void statusBarTranslucentMode(Activity activity) {
        //清除状态栏黑色字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //android6.0以后可以对状态栏文字颜色和图标进行修改
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "is M system support");
                }
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (mIUISetStatusBarLightMode(activity.getWindow(), false)) {
                //miui可以对状态栏文字颜色和图标进行修改
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "is miui");
                }
            } else if (flymeSetStatusBarLightMode(activity.getWindow(), false)) {
                //flyme可以对状态栏文字颜色和图标进行修改
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "is flyme");
                }
            }
        }
    }
}
