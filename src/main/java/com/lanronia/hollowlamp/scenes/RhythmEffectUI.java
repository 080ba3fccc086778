/*
 * Lays out the rhythm effect editor as five stacked rows: switch, brightness, color, mode and DIY.
 * Each row is registered in rhythmUis and placed below the one before it. Every view gets its id
 * before it is added, because the next row anchors to that id. When a rule is passed in, the row
 * that matches the rule's type is preset from it, so an existing rule opens with its value shown.
 */
package com.lanronia.hollowlamp.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.hollowlamp.adjust.ScenesV0;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUI extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout contentView, DeviceModel model, Rule rule, OnConfirmListener onConfirmListener) {
        super.init(activity, contentView, model, rule, onConfirmListener);
        // Fixed view ids; each row takes the next entry so that the row after it can anchor to it.
        int[] ids = {100, 101, 102, 103, 104, 105, 106,};
        // Passing this as the listener lets every row report selection changes back to the editor.
        RhythmSwitchUI switchUI = new RhythmSwitchUI(activity, model, this);
        rhythmUis.add(switchUI);
        View switchView = switchUI.getRootView();
        switchView.setId(ids[0]);
        // The switch row passes -1 as its anchor, while each later row passes the id of the row
        // above it.
        addViewBelow(contentView, switchView, -1, switchUI.getWidth(), switchUI.getHeight(), 0, 0);

        RhythmBrightnessUI brightnessUI = new RhythmBrightnessUI(activity, model, this);
        rhythmUis.add(brightnessUI);
        View brightnessView = brightnessUI.getRootView();
        brightnessView.setId(ids[1]);
        addViewBelow(contentView, brightnessView, switchView.getId(), brightnessUI.getWidth(), brightnessUI.getHeight(), 0, 0);

        RhythmColorUI colorUI = new RhythmColorUI(activity, model, this);
        rhythmUis.add(colorUI);
        View colorView = colorUI.getRootView();
        colorView.setId(ids[2]);
        addViewBelow(contentView, colorView, brightnessView.getId(), colorUI.getWidth(), colorUI.getHeight(), 0, 0);

        // The category list depends on the device model.
        List<Category> categories = ScenesM.INSTANCE.getSupportedCategories(model);
        AbsRhythmModeUI modeUI;
        // A null or empty category list falls back to the fixed ScenesV0.instance list.
        if (categories != null && !categories.isEmpty()) {
            modeUI = new RhythmModeUI(activity, categories, model, this);
        } else {
            modeUI = new RhythmModeUI(activity, ScenesV0.instance, model, this);
        }
        rhythmUis.add(modeUI);
        View modeView = modeUI.getRootView();
        modeView.setId(ids[3]);
        addViewBelow(contentView, modeView, colorView.getId(), modeUI.getWidth(), modeUI.getHeight(), 0, 0);

        AbsRhythmDiyUI diyUI = new RhythmDiyUI(activity, model, this);
        rhythmUis.add(diyUI);
        View diyView = diyUI.getRootView();
        diyView.setId(ids[4]);
        addViewBelow(contentView, diyView, modeView.getId(), diyUI.getWidth(), diyUI.getHeight(), 0, 0);

        // The type checks run in order and only the first matching branch presets its row, leaving
        // the other rows untouched.
        if (rule != null) {
            if (rule.isSwitchRule()) {
                switchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                brightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                colorUI.setColor(rule.getColorValue());
            } else if (rule.isScenesRule()) {
                // Mode and DIY rows take the whole rule, while the switch, brightness and color
                // rows take only its value.
                modeUI.setRule(rule);
            } else if (rule.isDiyRule()) {
                diyUI.setRule(rule);
            }
        }
    }
}
