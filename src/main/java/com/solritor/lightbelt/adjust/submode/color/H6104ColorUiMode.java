/*
 * Same color sub-mode as ColorUiMode, but it swaps the title and icon for the
 * lightbelt_light_btb_mode_4_color image pair and must be built with an explicit fromCamera flag.
 */
package com.solritor.lightbelt.adjust.submode.color;

import com.solritor.lightbelt.R;

public class H6104ColorUiMode extends ColorUiMode {
    public H6104ColorUiMode(boolean fromCamera) {
        super(fromCamera);
    }

    @Override
    public int getIconResId() {
        return R.mipmap.lightbelt_light_btb_mode_4_color_press;
    }

    @Override
    public int getTitleResId() {
        return R.mipmap.lightbelt_light_btb_mode_4_color;
    }
}
