/*
 * Builds the rhythm effect editor for the second light variant as one chain of five widgets in the
 * parent layout: switch, brightness, color, scene mode and DIY, each anchored below the one before
 * and added to rhythmUis. The scene picker comes from the device's supported categories or falls
 * back to the ScenesV1 scene set. An existing rule pre-fills only the switch, brightness or scene
 * widget, so the color and DIY widgets start at their defaults.
 */
package com.lanronia.bulblightv3.scenes.v2;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.bulblightv3.adjust.v1.ScenesV1;
import com.lanronia.bulblightv3.scenes.RhythmBrightnessUI;
import com.lanronia.bulblightv3.scenes.RhythmColorUI;
import com.lanronia.bulblightv3.scenes.RhythmDiyUI;
import com.lanronia.bulblightv3.scenes.RhythmSwitchUI;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUIV2 extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout contentParent, DeviceModel model, Rule rule, OnConfirmListener onSaveListener) {
        super.init(activity, contentParent, model, rule, onSaveListener);

        int[] ids = {100, 101, 102, 103, 104, 105, 106};
        RhythmSwitchUI rhythmSwitchUi = new RhythmSwitchUI(activity, model, this);
        rhythmUis.add(rhythmSwitchUi);
        final View switchView = rhythmSwitchUi.getRootView();
        switchView.setId(ids[0]);
        // Anchor -1 places the switch view at the top, with a top margin of 5/375 of the screen
        // width.
        addViewBelow(contentParent, switchView, -1, rhythmSwitchUi.getHeight(), rhythmSwitchUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);


        RhythmBrightnessUI rhythmBrightnessUi = new RhythmBrightnessUI(activity, model, this);
        rhythmUis.add(rhythmBrightnessUi);
        final View brightnessView = rhythmBrightnessUi.getRootView();
        brightnessView.setId(ids[1]);
        addViewBelow(contentParent, brightnessView, switchView.getId(), rhythmBrightnessUi.getHeight(), rhythmBrightnessUi.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);

        RhythmColorUI rhythmColorUI = new RhythmColorUI(activity, model, this);
        rhythmUis.add(rhythmColorUI);
        final View rhythmColorView = rhythmColorUI.getRootView();
        rhythmColorView.setId(ids[2]);
        // The color view sits directly below brightness with no top margin.
        addViewBelow(contentParent, rhythmColorView, brightnessView.getId(), rhythmColorUI.getHeight(), rhythmColorUI.getWidth(), 0, 0);

        List<Category> supportedCategories = ScenesM.instance.getSupportedCategories(model);
        RhythmModeUIV2 rhythmModeUIV2 = null;
        // An empty or null category list falls back to the same ScenesV1 scenes used by the first
        // editor.
        if (null == supportedCategories || supportedCategories.isEmpty()) {
            rhythmModeUIV2 = new RhythmModeUIV2(activity, ScenesV1.instance, model, this);
        } else {
            rhythmModeUIV2 = new RhythmModeUIV2(activity, supportedCategories, model, this);
        }

        rhythmUis.add(rhythmModeUIV2);
        final View modeView = rhythmModeUIV2.getRootView();
        modeView.setId(ids[3]);
        // The mode view is anchored below the color view, not below brightness, so the chain stays
        // in order.
        addViewBelow(contentParent, modeView, rhythmColorView.getId(), rhythmModeUIV2.getHeight(), rhythmModeUIV2.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);

        RhythmDiyUI rhythmDiyUi = new RhythmDiyUI(activity, model, this);
        rhythmUis.add(rhythmDiyUi);
        final View rhythmDiyView = rhythmDiyUi.getRootView();
        rhythmDiyView.setId(ids[4]);
        // DIY closes the chain directly below the mode view with no top margin.
        addViewBelow(contentParent, rhythmDiyView, modeView.getId(), rhythmDiyUi.getHeight(), rhythmDiyUi.getWidth(), 0, 0);

        // A null rule leaves every widget at its default; color and DIY rules are not matched
        // here.
        if (null != rule) {
            if (rule.isSwitchRule()) {
                rhythmSwitchUi.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                rhythmBrightnessUi.setBrightness(rule.getBrightnessValue());
            } else if (rule.isScenesRule()) {
                rhythmModeUIV2.setRule(rule);
            }
        }
    }
}
