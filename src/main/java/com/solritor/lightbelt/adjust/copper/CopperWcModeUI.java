/*
 * Mode panel with a single copper scenes mode, plus header images chosen by sku. The activity
 * passes lightInfo.deviceId as the sku. Off images exist for H7315 and H7316 and on images for
 * H7309, H7315 and H7316; any other value, null included, falls back to the 7308 images, so H7309
 * shows its own image when on but the 7308 image when off.
 */
package com.solritor.lightbelt.adjust.copper;

import androidx.appcompat.app.AppCompatActivity;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.mode.Abs0ModeUI;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.copper.CopperScenesUiMode;
import com.solritor.lightbelt.sku.Sku;

public class CopperWcModeUI extends Abs0ModeUI {
    private String sku;

    public CopperWcModeUI(AppCompatActivity activity, String sku) {
        super(activity);
        this.sku = sku;
    }

    public int getHeaderImageOff() {
        // Comparing with the enum constant's name on the left keeps a null sku from throwing; it
        // just reaches the default.
        if (Sku.H7315.name().equals(sku)) {
            return R.mipmap.lightbelt_light_title_7315_off;
        } else if (Sku.H7316.name().equals(sku)) {
            return R.mipmap.lightbelt_light_title_7316_off;
        }
        return R.mipmap.lightbelt_light_title_7308_off;
    }

    public int getHeaderImageOn() {
        if (Sku.H7309.name().equals(sku)) {
            return R.mipmap.lightbelt_light_title_7309_on;
        } else if (Sku.H7315.name().equals(sku)) {
            return R.mipmap.lightbelt_light_title_7315_on;
        } else if (Sku.H7316.name().equals(sku)) {
            return R.mipmap.lightbelt_light_title_7316_on;
        }
        return R.mipmap.lightbelt_light_title_7308_on;
    }

    @Override
    protected BaseUiMode createUiMode() {
        return new CopperScenesUiMode();
    }
}
