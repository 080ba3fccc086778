/*
 * Lays out the rhythm effect editor and restores a saved rule into it. init creates the switch,
 * brightness, color and scene rows in that order. Each row is registered in the inherited
 * rhythmUis list, and each view gets an id that the next row uses as its anchor in addViewBelow.
 * Every row receives this object as its selection-change listener. If a rule is given, its type
 * picks the one row that is repopulated.
 */
package com.lanronia.h6182.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.h6182.sku.Sku;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmEffectUI extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity context, PercentRelativeLayout layout, DeviceModel device, Rule rule, OnConfirmListener listener) {
        // The base init must run first so the inherited state, including rhythmUis, is set up
        // before rows are added.
        super.init(context, layout, device, rule, listener);
        int[] ids = new int[]{100, 101, 102, 103, 104, 105, 106};

        RhythmSwitchUI rhythmSwitchUI = new RhythmSwitchUI(context, device, this);
        // Rows are added to rhythmUis in on-screen order: switch, brightness, color, then scene.
        rhythmUis.add(rhythmSwitchUI);
        View switchUI = rhythmSwitchUI.getRootView();
        // The id must be set before the next addViewBelow call reads switchUI.getId() as its
        // anchor. Otherwise the brightness row would be placed against an unset id.
        switchUI.setId(ids[0]);
        // The first row passes -1 as its anchor, while each later row passes the id of the row
        // above it.
        addViewBelow(layout, switchUI, -1, rhythmSwitchUI.getHeight(), rhythmSwitchUI.getWidth(), 0, 0);

        AbsRhythmBrightnessUI rhythmBrightnessUI = new RhythmBrightnessUI(context, device, this);
        rhythmUis.add(rhythmBrightnessUI);
        View brightnessUI = rhythmBrightnessUI.getRootView();
        brightnessUI.setId(ids[1]);
        addViewBelow(layout, brightnessUI, switchUI.getId(), rhythmBrightnessUI.getHeight(),
                rhythmBrightnessUI.getWidth(), 0, 0);

        AbsRhythmColorUI rhythmColorUI = new RhythmColorUI(context, device, this);
        rhythmUis.add(rhythmColorUI);
        View colorUI = rhythmColorUI.getRootView();
        colorUI.setId(ids[2]);
        addViewBelow(layout, colorUI, brightnessUI.getId(), rhythmColorUI.getHeight(), rhythmColorUI.getWidth(), 0, 0);

        // The scene list shown in the mode row comes from Sku.getScenes with argument 0.
        IScenes scenes = Sku.getScenes(0);
        RhythmModeUI modeUI = new RhythmModeUI(context, scenes, device, this);
        rhythmUis.add(modeUI);
        View sceneView = modeUI.getRootView();
        sceneView.setId(ids[3]);
        addViewBelow(layout, sceneView, colorUI.getId(), modeUI.getHeight(), modeUI.getWidth(), 0, 0);

        // The branches are exclusive, so at most one row is restored. A rule that matches no
        // branch, or a null rule, leaves every row at its default.
        if (rule != null) {
            if (rule.isSwitchRule()) {
                rhythmSwitchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                rhythmBrightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                rhythmColorUI.setColor(rule.getColorValue());
            } else if (rule.isScenesRule()) {
                modeUI.setRule(rule);
            }
        }
    }
}
