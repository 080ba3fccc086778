/*
 * Sets up the bulb screen for one light model. preInit sets a minimum brightness of 40. initModes
 * shows the auto-time and delay-time containers and then adds the mic, color and scenes modes in
 * that order. The color mode comes from createColorMode, so a subclass can replace only that entry
 * and inherit everything else, including the 7001 title icons.
 */
package com.solritor.lightbelt.adjust.sku;

import android.view.View;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.sku.bulb.UIManagerBulb;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.color7001.Bulb7001ColorUiMode;
import com.solritor.lightbelt.adjust.submode.mic.mode.H7101.H7001MicUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.Bulb7001ScenesUiMode;

public class UIManagerH7001 extends UIManagerBulb {

    public UIManagerH7001(AbsActivity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected void preInit() {
        minBrightness = 40;
    }

    @Override
    protected void initModes() {
        autoTimeContainer.setVisibility(View.VISIBLE);
        delayTimeContainer.setVisibility(View.VISIBLE);
        addModeItem(new H7001MicUiMode());
        addModeItem(createColorMode());
        addModeItem(new Bulb7001ScenesUiMode(lightModel));
    }

    /**
     * Called from initModes between the mic and scenes modes. UIManagerH7023 overrides it to
     * return its own color mode. The false argument is passed through as it stands.
     */
    protected BaseUiMode createColorMode() {
        return new Bulb7001ColorUiMode(false);
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_title_7001_off;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_title_7001_on;
    }
}
