/*
 * Fills the rhythm effect editor with switch, brightness and color panels, stacked in that order.
 * Each panel is added to rhythmUis with this editor as its selection listener. When a saved rule
 * is passed in, its value is restored into the panel that matches its type.
 */
package com.lanronia.h6104.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmEffectUI extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout contentParent, DeviceModel deviceModel, Rule rule, OnConfirmListener onConfirmListener) {
        super.init(activity, contentParent, deviceModel, rule, onConfirmListener);
        // Fixed view ids let each panel be laid out below the previous panel's id. The switch
        // panel goes first, with -1 as its anchor.
        int[] ids = {100, 101, 102, 103, 104, 105, 106};
        RhythmSwitchUI switchUI = new RhythmSwitchUI(activity, deviceModel, this);
        rhythmUis.add(switchUI);
        View switchView = switchUI.getRootView();
        switchView.setId(ids[0]);
        addViewBelow(contentParent, switchView, -1, switchUI.getHeight(), switchUI.getWidth(), 0, 0);

        RhythmBrightnessUI brightnessUI = new RhythmBrightnessUI(activity, deviceModel, this);
        rhythmUis.add(brightnessUI);
        View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(ids[1]);
        addViewBelow(contentParent, brightnessView, switchView.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, 0);

        RhythmColorUI colorUI = new RhythmColorUI(activity, deviceModel, this);
        rhythmUis.add(colorUI);
        View colorView = colorUI.getRootView();
        colorView.setId(ids[2]);
        addViewBelow(contentParent, colorView, brightnessView.getId(), colorUI.getHeight(), colorUI.getWidth(), 0, 0);

        if (rule != null) {
            // The checks are exclusive and are tried in the order switch, brightness, color, so at
            // most one panel is restored. A null rule leaves all three panels as constructed.
            if (rule.isSwitchRule()) {
                switchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                brightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                colorUI.setColor(rule.getColorValue());
            }
        }
    }
}
