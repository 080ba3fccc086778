/*
 * Builds the rhythm effect screen. init stacks five rows (switch, brightness, color, scenes and
 * DIY) in a PercentRelativeLayout, placing each one below the previous row by view id. Each row is
 * added to rhythmUis with this screen as its selection listener. Finally, only the row that
 * matches an existing rule's type is filled from it.
 */
package com.lanronia.tablelampv1.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.tablelampv1.adjust.ui.ScenesV0;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUI extends AbsEffectUI {

    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout layout, DeviceModel deviceModel, Rule rule, OnConfirmListener listener) {
        super.init(activity, layout, deviceModel, rule, listener);
        // Fixed ids let each row be anchored below the one before it.
        int[] ids = new int[]{100, 101, 102, 103, 104, 105, 106};
        RhythmSwitchUI switchUI = new RhythmSwitchUI(activity, deviceModel, this);
        rhythmUis.add(switchUI);


        View switchUIView = switchUI.getRootView();
        // The id must be set here, because the next row passes it to addViewBelow as its anchor.
        switchUIView.setId(ids[0]);
        // The switch row gets -1 in place of an anchor id because no row precedes it.
        addViewBelow(layout, switchUIView, -1, switchUI.getHeight(), switchUI.getWidth(), 0, 0);
        RhythmBrightnessUI brightnessUI = new RhythmBrightnessUI(activity, deviceModel, this);
        rhythmUis.add(brightnessUI);
        View brightnessUiView = brightnessUI.getRootView();
        brightnessUiView.setId(ids[1]);
        addViewBelow(layout, brightnessUiView, switchUIView.getId(), brightnessUI.getHeight(), brightnessUI.getWidth(), 0, 0);
        RhythmColorUI colorUI = new RhythmColorUI(activity, deviceModel, this);
        rhythmUis.add(colorUI);
        View colorUIView = colorUI.getRootView();
        colorUIView.setId(ids[2]);
        addViewBelow(layout, colorUIView, brightnessUiView.getId(), colorUI.getHeight(), colorUI.getWidth(), 0, 0);

        List<Category> categories = ScenesM.instance.getSupportedCategories(deviceModel);

        AbsRhythmModeUI scenesUI;
        // When ScenesM returns null or an empty category list for this device, the scenes row is
        // built from the ScenesV0 IScenes instance instead.
        if (categories == null || categories.isEmpty()) {
            IScenes scenesV0 = ScenesV0.instance;
            scenesUI = new RhythmModeUI(activity,scenesV0 ,deviceModel, this);
        } else {
            scenesUI = new RhythmModeUI(activity,categories, deviceModel, this);
        }
        rhythmUis.add(scenesUI);
        View scenesUIView = scenesUI.getRootView();
        scenesUIView.setId(ids[3]);
        addViewBelow(layout, scenesUIView, colorUIView.getId(), scenesUI.getHeight(), scenesUI.getWidth(), 0, 0);
        RhythmDiyUI diyUI = new RhythmDiyUI(activity, deviceModel, this);
        rhythmUis.add(diyUI);
        View diyUIView = diyUI.getRootView();
        diyUIView.setId(ids[4]);
        addViewBelow(layout, diyUIView, scenesUIView.getId(), diyUI.getHeight(), diyUI.getWidth(), 0, 0);
        // The checks run in order and stop at the first match, so a rule fills at most one row. A
        // null rule leaves every row untouched by this method.
        if (rule != null) {
            if (rule.isSwitchRule()) {
                switchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                brightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                colorUI.setColor(rule.getColorValue());
            } else if (rule.isScenesRule()) {
                scenesUI.setRule(rule);
            } else if (rule.isDiyRule()) {
                diyUI.setRule(rule);
            }
        }
    }

}
