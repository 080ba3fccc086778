/*
 * Supplies the H6181 mode panel: a color mode on the left, strip scenes on the right, and H6181
 * header images.
 */
package com.solritor.lightbelt.adjust.sku.h6181;

import androidx.appcompat.app.AppCompatActivity;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.mode.Abs2ModeUI;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.StripScenesUiMode;

public class H6181ModeUI extends Abs2ModeUI {

    H6181ModeUI(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected BaseUiMode createRightMode() {
        return new StripScenesUiMode();
    }

    @Override
    protected BaseUiMode createLeftMode() {
        // ColorUiMode is created with true.
        return new ColorUiMode(true);
    }

    @Override
    public int getHeaderImageOff() {
        return R.mipmap.lightbelt_light_title_off;
    }

    @Override
    public int getHeaderImageOn() {
        return  R.mipmap.lightbelt_light_title_6181_on;
    }
}
