/*
 * Builds a rhythm-effect editor by stacking five option panels (switch, brightness, color, scene,
 * DIY) in a column inside the given percent layout. Each panel is added to rhythmUis and gets this
 * object as its selection-change listener. When a rule is supplied, exactly one panel is
 * pre-filled from it: the one matching the first rule-kind check that succeeds.
 */
package com.lanronia.pact_tvlightv2.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.pact_tvlightv2.pact.Support;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmEffectUI extends AbsEffectUI {

    @Override
    public void init(AppCompatActivity mActivity, PercentRelativeLayout percentRelativeLayout, DeviceModel deviceModel, Rule rule, OnConfirmListener onConfirmListener) {
        super.init(mActivity, percentRelativeLayout, deviceModel, rule, onConfirmListener);
        // Each panel's root view takes the id at its index here, and addViewBelow anchors the next
        // panel to the previous panel's id, so these ids must be distinct within the layout.
        int[] ids = new int[]{100, 101, 102, 103, 104, 105, 106};

        //开关
        RhythmSwitchUI rhythmSwitchUI = new RhythmSwitchUI(mActivity, deviceModel, this);
        rhythmUis.add(rhythmSwitchUI);
        View view = rhythmSwitchUI.getRootView();
        view.setId(ids[0]);
        // The switch panel is anchored to -1 (View.NO_ID) rather than to a sibling id, because it
        // is the first link in the chain.
        addViewBelow(percentRelativeLayout, view, -1, rhythmSwitchUI.getWidth(), rhythmSwitchUI.getHeight(), 0, 0);

        //亮度
        RhythmBrightnessUI rhythmBrightnessUI = new RhythmBrightnessUI(mActivity, deviceModel, this);
        rhythmUis.add(rhythmBrightnessUI);
        View brightnessView = rhythmBrightnessUI.getRootView();
        brightnessView.setId(ids[1]);
        // Each later panel is anchored to the id set on the panel before it, so setId must run
        // before this call, and reordering the blocks changes the stacking order.
        addViewBelow(percentRelativeLayout, brightnessView, view.getId(), rhythmBrightnessUI.getWidth(), rhythmBrightnessUI.getHeight(), 0, 0);

        //颜色
        RhythmColorUI colorUi = new RhythmColorUI(mActivity, deviceModel, this);
        rhythmUis.add(colorUi);
        View colorView = colorUi.getRootView();
        colorView.setId(ids[2]);
        addViewBelow(percentRelativeLayout, colorView, brightnessView.getId(), colorUi.getWidth(), colorUi.getHeight(), 0, 0);

        //场景
        IScenes scenes = Support.getScenes(0);
        RhythmModeUI modeUi = new RhythmModeUI(mActivity, scenes, deviceModel, this);
        rhythmUis.add(modeUi);
        View modeView = modeUi.getRootView();
        modeView.setId(ids[3]);
        addViewBelow(percentRelativeLayout, modeView, colorView.getId(), modeUi.getWidth(), modeUi.getHeight(), 0, 0);

        //diy
        RhythmDiyUI rhythmDiyUI = new RhythmDiyUI(mActivity, deviceModel, this);
        rhythmUis.add(rhythmDiyUI);
        View diyView = rhythmDiyUI.getRootView();
        diyView.setId(ids[4]);
        addViewBelow(percentRelativeLayout, diyView, modeView.getId(), rhythmDiyUI.getWidth(), rhythmDiyUI.getHeight(), 0, 0);

        // A null rule leaves every panel at its defaults. Otherwise the else-if chain fills only
        // the panel of the first matching kind, so a rule that reports several kinds still sets
        // just one.
        if (rule != null) {
            if (rule.isSwitchRule()) {
                rhythmSwitchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                rhythmBrightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                colorUi.setColor(rule.getColorValue());
            } else if (rule.isScenesRule()) {
               modeUi.setRule(rule);
            } else if (rule.isDiyRule()) {
               rhythmDiyUI.setRule(rule);
            }
        }
    }
}
