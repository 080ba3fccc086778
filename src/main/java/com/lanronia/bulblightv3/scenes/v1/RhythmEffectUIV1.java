/*
 * Builds the rhythm effect editor for the first light variant: a switch widget, a brightness
 * widget and a scene-mode widget, each added to rhythmUis and stacked one below another in the
 * parent layout. When an existing rule is passed in, the widget matching its kind is pre-filled.
 */
package com.lanronia.bulblightv3.scenes.v1;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.bulblightv3.adjust.v1.ScenesV1;
import com.lanronia.bulblightv3.scenes.RhythmBrightnessUI;
import com.lanronia.bulblightv3.scenes.RhythmSwitchUI;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUIV1 extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout contentParent, DeviceModel model, Rule rule, OnConfirmListener onSaveListener) {
        super.init(activity, contentParent, model, rule, onSaveListener);

        // Ids let each view be anchored below the previous one via getId.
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

        // With no supported categories, null or empty, the picker falls back to the built-in
        // ScenesV1 scene set.
        List<Category> supportedCategories = ScenesM.instance.getSupportedCategories(model);
        RhythmModeUIV1 rhythmModeUIV1 = null;
        if (null == supportedCategories || supportedCategories.isEmpty()) {
            rhythmModeUIV1 = new RhythmModeUIV1(activity, ScenesV1.instance, model, this);
        } else {
            rhythmModeUIV1 = new RhythmModeUIV1(activity, supportedCategories, model, this);
        }

        rhythmUis.add(rhythmModeUIV1);
        final View modeView = rhythmModeUIV1.getRootView();
        modeView.setId(ids[3]);
        addViewBelow(contentParent, modeView, brightnessView.getId(), rhythmModeUIV1.getHeight(), rhythmModeUIV1.getWidth(), AppUtil.getScreenWidth() * 5 / 375, 0);
        // A null rule leaves all widgets at their defaults; otherwise only the one widget matching
        // the rule's kind is filled.
        if (null != rule) {
            if (rule.isSwitchRule()) {
                rhythmSwitchUi.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                rhythmBrightnessUi.setBrightness(rule.getBrightnessValue());
            } else if (rule.isScenesRule()) {
                rhythmModeUIV1.setRule(rule);
            }
        }
    }
}
