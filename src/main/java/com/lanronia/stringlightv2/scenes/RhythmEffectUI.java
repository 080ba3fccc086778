/*
 * Builds the rhythm effect panel by creating five sub-UIs (switch, brightness, colour, scene mode
 * and DIY) and stacking their root views top to bottom inside the given layout. Each sub-UI is
 * registered in rhythmUis, and its view gets an id that the next view uses as its anchor. The mode
 * UI draws its scenes from one of three sources, chosen from the device's support status and the
 * category lists that ScenesM returns. When an existing rule is passed in, its value is loaded
 * into the single sub-UI that matches the rule's kind.
 */
package com.lanronia.stringlightv2.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.stringlightv2.pact.Support;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUI extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity appCompatActivity, PercentRelativeLayout main, DeviceModel deviceModel, Rule rule, OnConfirmListener onConfirmListener) {
        super.init(appCompatActivity, main, deviceModel, rule, onConfirmListener);
        // Fixed view ids. Each view has its id set before the next view is placed, because
        // addViewBelow anchors the new view to the previous view by that id.
        int[] ids = new int[]{100, 101, 102, 103, 104, 105, 106};
        RhythmSwitchUI rhythmSwitchUI = new RhythmSwitchUI(appCompatActivity, deviceModel, this);
        rhythmUis.add(rhythmSwitchUI);
        View v = rhythmSwitchUI.getRootView();
        v.setId(ids[0]);
        // -1: the first view is not placed below another one
        addViewBelow(main, v, -1,
                rhythmSwitchUI.getHeight(), rhythmSwitchUI.getWidth(),
                0, 0);
        RhythmBrightnessUI rhythmBrightnessUI = new RhythmBrightnessUI(appCompatActivity, deviceModel, this);
        rhythmUis.add(rhythmBrightnessUI);
        View v1 = rhythmBrightnessUI.getRootView();
        v1.setId(ids[1]);
        // Anchored to v's id, so the order of these blocks decides the vertical order on screen.
        addViewBelow(main, v1, v.getId(),
                rhythmBrightnessUI.getHeight(), rhythmBrightnessUI.getWidth(),
                0, 0);
        RhythmColorUI rhythmColorUI = new RhythmColorUI(appCompatActivity, deviceModel, this);
        rhythmUis.add(rhythmColorUI);
        View v2 = rhythmColorUI.getRootView();
        v2.setId(ids[2]);
        addViewBelow(main, v2, v1.getId(),
                rhythmColorUI.getHeight(), rhythmColorUI.getWidth(),
                0, 0);

        // The predicate accepts every category, so the list holds only what ScenesM reports as
        // supported for this device.
        List<CategoryV1> categories = ScenesM.instance.getSupportedCategoriesV1(deviceModel, s -> true);
        RhythmModeUI rhythmModeUI;
        // The status decides the scene source. With a status of 1 or more and a non-empty V1 list,
        // the mode UI uses V1 categories. Otherwise it tries the older category list. If that is
        // also null or empty, or the status is 0 or less, it falls back to the fixed scene set for
        // that status. For example, status 0 always reaches the Support.getScenes branch, whatever
        // the lists hold.
        int status = Support.getSupportStatus(deviceModel.versionSoft, deviceModel.pactCode, deviceModel.getSku());
        if (status >= 1 && categories != null && !categories.isEmpty()) {
            rhythmModeUI = new RhythmModeUI(appCompatActivity, deviceModel, this);
            rhythmModeUI.setCategories(categories);
        } else {
            List<Category> categories1 = ScenesM.instance.getSupportedCategories(deviceModel);
            if (status > 0 && categories1 != null && !categories1.isEmpty()) {
                rhythmModeUI = new RhythmModeUI(appCompatActivity, categories1, deviceModel, this);
            } else {
                IScenes scenes = Support.getScenes(status);
                rhythmModeUI = new RhythmModeUI(appCompatActivity, scenes, deviceModel, this);
            }

        }
        rhythmUis.add(rhythmModeUI);

        View v3 = rhythmModeUI.getRootView();
        v3.setId(ids[3]);
        addViewBelow(main, v3, v2.getId(),
                rhythmModeUI.getHeight(), rhythmModeUI.getWidth(),
                0, 0);
        RhythmDiyUI rhythmDiyUI = new RhythmDiyUI(appCompatActivity, deviceModel, this);
        rhythmUis.add(rhythmDiyUI);
        View v4 = rhythmDiyUI.getRootView();
        v4.setId(ids[4]);
        addViewBelow(main, v4, v3.getId(),
                rhythmDiyUI.getHeight(), rhythmDiyUI.getWidth(),
                0, 0);

        // A null rule leaves every sub-UI at its default. Because this is an else-if chain, only
        // the first matching kind is applied.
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
