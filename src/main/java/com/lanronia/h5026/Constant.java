/*
 * Static helpers: a square icon size scaled from the screen width, and a guard that turns null
 * into an empty string.
 */
package com.lanronia.h5026;

import android.text.TextUtils;

import com.solritor.base2app.util.AppUtil;

public final class Constant {

    private Constant() {
    }

    /**
     * 当前页面icon大小
     */
    public static int[] getIconSize() {
        // The width is 93/375 of the screen. On a 1080 px screen that is 1080*93/375 = 267 with
        // integer division; multiplying before dividing keeps the precision.
        int width = AppUtil.getScreenWidth() * 93 / 375;
        return new int[]{width, width};
    }


    public static String nullToEmpty(String msg, int actPage, int code) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }

        return msg;
    }
}
