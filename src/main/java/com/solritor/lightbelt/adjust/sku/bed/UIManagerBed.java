/*
 * Sets up the home-style UI manager for the bed device. It registers its own three mode items,
 * turns off the time-switch feature and supplies bed title icons for the on and off states.
 * Everything else comes from UIManagerHome6107.
 */
package com.solritor.lightbelt.adjust.sku.bed;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.sku.home.UIManagerHome6107;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.musicnoic.MusicNoIcUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.StripScenesUiMode;

public class UIManagerBed extends UIManagerHome6107 {


    public UIManagerBed(AbsActivity base2Activity, final LightModel lightModel) {
        super(base2Activity, lightModel);
    }

    @Override
    protected void initModes() {
        this.addModeItem(new MusicNoIcUiMode());
        this.addModeItem(new ColorUiMode());
        this.addModeItem(new StripScenesUiMode());
    }

    @Override
    protected boolean supportsTimeSwitch(){
        return false;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_light_title_bed_on;
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_light_title_bed_off;
    }
}
