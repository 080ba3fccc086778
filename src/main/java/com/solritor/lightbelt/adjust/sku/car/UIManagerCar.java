/*
 * Car version of the 6107 home UI manager: it turns off time switching, registers its own modes,
 * and supplies car-specific title icons for the on and off states.
 */
package com.solritor.lightbelt.adjust.sku.car;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.sku.home.UIManagerHome6107;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.musicnoic.MusicNoIcUiMode;

public class UIManagerCar extends UIManagerHome6107 {

    public UIManagerCar(AbsActivity absActivity, LightModel homeModel) {
        super(absActivity, homeModel);
    }

    @Override
    protected boolean supportsTimeSwitch() {
        return false;
    }

    @Override
    protected void initModes() {
        // The music mode is added before the colour mode, and these two are the only modes this
        // override registers.
        addModeItem(new MusicNoIcUiMode());
        addModeItem(new ColorUiMode());
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_light_title_car_off;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_light_title_car_on;
    }

}
