/*
 * Builds the rhythm effect screen by stacking five option panels (switch, brightness, color, scene
 * mode, DIY) in a PercentRelativeLayout and adding each one to rhythmUis. Each panel gets this
 * object as its select listener. When a saved rule is passed in, it goes to the one panel whose
 * kind it matches, so the screen opens on that choice.
 */
package com.lanronia.homelightv1.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.homelightv1.pact.Support;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmEffectUI extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity activity,
                     PercentRelativeLayout percentRelativeLayout, DeviceModel deviceModel,
                     Rule rule, OnConfirmListener listener) {
        super.init(activity, percentRelativeLayout, deviceModel, rule, listener);
        int temp = 100;
        // Post-increment gives ids 100 to 106 in order, so ids[0] is 100 and ids[4] is 104; the
        // views need distinct ids because each one is placed below the previous one by id.
        int[] ids = new int[]{temp++, temp++, temp++, temp++, temp++,temp++,temp++};
        //switch
        RhythmSwitchUI rhythmSwitchUI = new RhythmSwitchUI(activity, deviceModel, this);
        rhythmUis.add(rhythmSwitchUI);
        View switchView = rhythmSwitchUI.getRootView();
        switchView.setId(ids[0]);
        // An anchor of -1 puts the switch panel first; every later panel is anchored to the id set
        // on the panel before it, so each setId must come before the next addViewBelow.
        addViewBelow(percentRelativeLayout, switchView, -1
                , rhythmSwitchUI.getWidth(), rhythmSwitchUI.getHeight(),0, 0);
        //brightness
        AbsRhythmBrightnessUI rhythmBrightnessUI = new RhythmBrightnessUI(activity, deviceModel, this);
        rhythmUis.add(rhythmBrightnessUI);
        View brightnessView = rhythmBrightnessUI.getRootView();
        brightnessView.setId(ids[1]);
        addViewBelow(percentRelativeLayout, brightnessView, switchView.getId()
                , rhythmBrightnessUI.getWidth(), rhythmBrightnessUI.getHeight(), 0, 0);
        //color
        AbsRhythmColorUI rhythmColorUI = new RhythmColorUI(activity, deviceModel, this);
        rhythmUis.add(rhythmColorUI);
        View colorView = rhythmColorUI.getRootView();
        colorView.setId(ids[2]);
        addViewBelow(percentRelativeLayout, colorView, brightnessView.getId()
                , rhythmColorUI.getWidth(), rhythmColorUI.getHeight(), 0, 0);
        //mode
        IScenes scenes = Support.getScenes(0);
        RhythmModeUI rhythmModeUI = new RhythmModeUI(activity, scenes,deviceModel, this);
        rhythmUis.add(rhythmModeUI);
        View modeView = rhythmModeUI.getRootView();
        modeView.setId(ids[3]);
        addViewBelow(percentRelativeLayout, modeView, colorView.getId()
                , rhythmModeUI.getWidth(), rhythmModeUI.getHeight(), 0, 0);
        //diy
        AbsRhythmDiyUI rhythmDiyUI = new RhythmDiyUI(activity, deviceModel, this);
        rhythmUis.add(rhythmDiyUI);
        View diyView = rhythmDiyUI.getRootView();
        diyView.setId(ids[4]);
        addViewBelow(percentRelativeLayout, diyView, modeView.getId()
                , rhythmDiyUI.getWidth(), rhythmDiyUI.getHeight(), 0, 0);
        // The checks run in the order switch, brightness, color, scenes, DIY and stop at the first
        // match, so only one panel is restored.
        if (rule != null) {
            if (rule.isSwitchRule()) {
                rhythmSwitchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                rhythmBrightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                rhythmColorUI.setColor(rule.getColorValue());
            } else if (rule.isScenesRule()) {
                rhythmModeUI.setRule(rule);
            } else if (rule.isDiyRule()) {
                rhythmDiyUI.setRule(rule);
            }
        }
    }
}
