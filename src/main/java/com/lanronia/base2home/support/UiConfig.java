/*
 * Holds the floating icon's size, start position, gravity, image, optional background, and whether
 * it avoids deny areas and can be dragged. The factory methods scale each size from screen width
 * against a 375-unit design width. They shift the start y when FullDisplayConfig reports a nonzero
 * top inset.
 */
package com.lanronia.base2home.support;

import android.view.Gravity;

import com.lanronia.base2home.R;
import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.util.AppUtil;

public class UiConfig {
    int iconWidth;
    int iconHeight;
    int offsetX;
    int offsetY;
    int iconResId;
    int backgroundResId;
    boolean avoidDenyArea;
    public int gravity;

    public UiConfig(int iconWidth, int iconHeight, int offsetX, int offsetY, int gravity, int iconResId, int backgroundResId, boolean avoidDenyArea) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.iconResId = iconResId;
        this.backgroundResId = backgroundResId;
        this.avoidDenyArea = avoidDenyArea;
        this.gravity = gravity;
    }

    public static UiConfig createDefault() {
        // The default y is 443/375 of screen width. With an inset, it adds the inset and subtracts
        // 61/750 of the width; e.g. width 1080 and inset 100 give 1275 + 100 - 87 = 1288.
        int y = AppUtil.getScreenWidth() * 443/ 375;
        int insetTop = FullDisplayConfig.read().insetTop;
        if (insetTop != 0) {
            int topMargin = AppUtil.getScreenWidth() * 61 / 750;

            y += insetTop;
            y -= topMargin;
        }
        boolean avoidDenyArea = true;
        // The icon is 55 by 61 design units and starts at x 320 units, e.g. 158 by 175 px at x 921
        // on a 1080 px screen.
        return new UiConfig(AppUtil.getScreenWidth() * 55 / 375, AppUtil.getScreenWidth() * 61 / 375
                , AppUtil.getScreenWidth() * 320 / 375, y
                , Gravity.TOP | Gravity.START
                , R.drawable.component_btn_customer_service
                , 0, avoidDenyArea);
    }

    public static UiConfig createCompact() {
        // The compact layout starts y at one full screen width, adjusted for the inset the same
        // way as the default.
        int x = AppUtil.getScreenWidth() ;
        int y = x;
        int insetTop = FullDisplayConfig.read().insetTop;
        if (insetTop != 0) {
            y += insetTop;
            int topMargin = AppUtil.getScreenWidth() * 61 / 750;

            y -= topMargin;
        }
        boolean avoidDenyArea = true;
        return new UiConfig(AppUtil.getScreenWidth() * 55 / 375, AppUtil.getScreenWidth() * 61 / 375
                , AppUtil.getScreenWidth() * 320 / 375, y
                , Gravity.TOP | Gravity.START
                , R.drawable.component_btn_customer_service
                , 0, avoidDenyArea);
    }

    public static UiConfig createAboutUs (){
        // About-us sits 61/750 of width from the top, or exactly at the inset when there is one.
        // Avoidance is off, so this icon cannot be dragged.
        float y = AppUtil.getScreenWidth() * 61f / 750f;
        int insetTop = FullDisplayConfig.read().insetTop;
        if (insetTop != 0) {
            y = insetTop;
        }
        boolean avoidDenyArea = false;
        // A 34-unit square at x 327.5 units, with its own background drawable.
        return new UiConfig(AppUtil.getScreenWidth() * 34 / 375, AppUtil.getScreenWidth() * 34 / 375
                , (int) (AppUtil.getScreenWidth() * 327.5f / 375), (int) y
                , Gravity.TOP | Gravity.START
                , R.mipmap.new_sensor_setting_icon_about_us
                , R.drawable.component_btn_style_23, avoidDenyArea);
    }
}
