/*
 * Two-mode panel for the H7310 strip, with a color mode on the left (constructed with false) and
 * strip scenes on the right. The header images are fixed to the 7310 pair whatever sku is
 * connected. The constructor is package-private, so only code in this package can create it.
 */
package com.solritor.lightbelt.adjust.copper;

import androidx.appcompat.app.AppCompatActivity;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.mode.Abs2ModeUI;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.H7310StripScenesUiMode;

public class H7310ModeUI extends Abs2ModeUI {

    H7310ModeUI(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    @Override
    protected BaseUiMode createRightMode() {
        return new H7310StripScenesUiMode();
    }

    @Override
    protected BaseUiMode createLeftMode() {
        return new ColorUiMode(false);
    }

    @Override
    public int getHeaderImageOff() {
        return R.mipmap.lightbelt_light_title_7310_off;
    }

    @Override
    public int getHeaderImageOn() {
        return R.mipmap.lightbelt_light_title_7310_on;
    }
}
