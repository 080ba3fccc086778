/*
 * Builds the rhythm effect panel by stacking five option views vertically in a percent layout:
 * switch, brightness, color, scene mode and DIY. Each child is added to rhythmUis, gets this panel
 * as its selection listener, and is placed below the previous one by view id. The scene mode
 * option lists the device model's supported categories and falls back to ScenesV1 scenes when
 * there are none. When an existing rule is passed in, only the one option that matches the rule's
 * kind is pre-filled.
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
import com.lanronia.hollowlamp.adjust.ScenesV1;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class RhythmEffectUI4H6051 extends AbsEffectUI {
    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout relativeLayout, DeviceModel model, Rule rule, OnConfirmListener onConfirmListener) {
        super.init(activity, relativeLayout, model, rule, onConfirmListener);
        // Each id is both the view's own id and the anchor for the next view, so ids must stay
        // unique in the layout or a view would be placed under the wrong one; only the first five
        // entries are used.
        final int[] ids = {100, 101, 102, 103, 104, 105, 106};
        View view;

        RhythmSwitchUI switchUI = new RhythmSwitchUI(activity, model, this);
        this.rhythmUis.add(switchUI);
        view = switchUI.getRootView();
        view.setId(ids[0]);
        // An anchor of -1 means no view above, so the switch view sits at the top of the stack.
        addViewBelow(relativeLayout, view, -1, switchUI.getWidth(), switchUI.getHeight(), 0, 0);

        RhythmBrightnessUI brightnessUI = new RhythmBrightnessUI(activity, model, this);
        this.rhythmUis.add(brightnessUI);
        view = brightnessUI.getRootView();
        view.setId(ids[1]);
        addViewBelow(relativeLayout, view, ids[0], brightnessUI.getWidth(), brightnessUI.getHeight(), 0, 0);

        RhythmColorUI colorUI = new RhythmColorUI(activity, model, this);
        this.rhythmUis.add(colorUI);
        view = colorUI.getRootView();
        view.setId(ids[2]);
        addViewBelow(relativeLayout, view, ids[1], colorUI.getWidth(), colorUI.getHeight(), 0, 0);

        AbsRhythmModeUI modeUI;
        List<Category> categories = ScenesM.instance.getSupportedCategories(model);
        // A null or empty category list selects the IScenes constructor with ScenesV1.instance;
        // any non-empty list is passed to the category constructor instead.
        if (categories == null || categories.isEmpty()) {
            modeUI = new RhythmModeUI(activity, ScenesV1.instance, model, this);
        } else {
            modeUI = new RhythmModeUI(activity, categories, model, this);
        }
        this.rhythmUis.add(modeUI);
        view = modeUI.getRootView();
        view.setId(ids[3]);
        addViewBelow(relativeLayout, view, ids[2], modeUI.getWidth(), modeUI.getHeight(), 0, 0);

        AbsRhythmDiyUI diyUI;
        // The DIY option is the H6051-specific class, while the other four are this package's
        // general rhythm options.
        diyUI = new RhythmDiyUI4H6051(activity, model, this);
        this.rhythmUis.add(diyUI);
        view = diyUI.getRootView();
        view.setId(ids[4]);
        addViewBelow(relativeLayout, view, ids[3], diyUI.getWidth(), diyUI.getHeight(), 0, 0);


        // A null rule leaves every option at its default. The checks run in order, so a rule fills
        // at most one option, the first kind it matches.
        if (rule != null) {
            if (rule.isSwitchRule()) {
                switchUI.setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                brightnessUI.setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                colorUI.setColor(rule.getColorValue());
            } else if (rule.isScenesRule()) {
                modeUI.setRule(rule);
            } else if (rule.isDiyRule()) {
                diyUI.setRule(rule);
            }
        }
    }

}
