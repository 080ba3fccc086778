/*
 * Specialises the TV adjust screen with MusicNoIcUiMode, ColorUiMode and StripScenesUiMode. Its
 * DIY editor launch allows mixture type 1 without sub-effects. It inherits from UIManagerTv the
 * version-gated DIY area, the name updates and the hiding of layout parts in DIY mode.
 */
package com.solritor.lightbelt.adjust.sku.tv;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.diy.DiyEditActivity;
import com.solritor.lightbelt.adjust.submode.musicnoic.MusicNoIcUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.StripScenesUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;

public class UIManagerTV6105 extends UIManagerTv {
    public UIManagerTV6105(AbsActivity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected void initModes() {
        // Replaces the parent's mode list entirely, since the parent's initModes is not called.
        addModeItem(new MusicNoIcUiMode());
        addModeItem(new ColorUiMode());
        addModeItem(new StripScenesUiMode());
    }

    @Override
    protected boolean supportsTimeSwitch() {
        return false;
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_light_title_off;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_light_title_on;
    }

    @Override
    @OnClick(R.id.lal_adjust_diy_container)
    public void onClickDiy(View v) {
        Bundle bundle = new Bundle();
        // The DIY code is left out, not set to -1, when the current submode is not a NewDiyMode.
        if(lightModel.modeModel.subMode instanceof NewDiyMode) {
            bundle.putInt("intent_ac_key_diy_code", ((NewDiyMode) lightModel.modeModel.subMode).getIndex());
        }
        bundle.putBoolean("intent_ac_key_diy_subeffect_enable", false);
        bundle.putString("intent_ac_key_sku", lightModel.lightSku);
        bundle.putInt("intent_ac_key_diy_max_color_size", 8);
        // Uses mixture type 1 here, against 2 in UIManagerTv, and passes no music-rhythm flag.
        bundle.putInt("intent_ac_key_diy_mix_type", 1);
        JumpUtil.jumpWithBundle(activity, DiyEditActivity.class, false, bundle);
    }
}
