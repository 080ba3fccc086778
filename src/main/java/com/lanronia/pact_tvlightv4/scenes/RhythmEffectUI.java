/*
 * Rhythm effect editor for goods type 25. It stacks five panels in a fixed order in a
 * `PercentRelativeLayout`: switch, brightness, color, scenes, DIY. Each panel is added to
 * `rhythmUis` and anchored below the previous one. This editor is passed as each panel's selection
 * listener. After layout, a saved rule is handed back to the one panel whose kind it matches, so
 * the user edits the earlier choice.
 */
package com.lanronia.pact_tvlightv4.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.pact_tvlightv4.pact.Support;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmEffectUI extends AbsEffectUI {

    @Override
    public void init(AppCompatActivity context, PercentRelativeLayout parentView,
            DeviceModel deviceModel, Rule rule, OnConfirmListener confirmListener) {
        super.init(context, parentView, deviceModel, rule, confirmListener);

        // Each panel's root view gets its own id, because the next panel is placed below it by
        // that id.
        final int[] uiIds = new int[]{100, 101, 102, 103, 104, 105, 106};
        // The add order matters. Each later panel needs the previous panel's root view with its id
        // already set.
        final AbsRhythmUI fistView = addSwitchUi(context, parentView, deviceModel, uiIds[0]);
        final AbsRhythmUI brightnessUi = addBrightnessUi(context, parentView, deviceModel,
                uiIds[1], fistView.getRootView());
        final AbsRhythmUI colorUi = addColorUi(context, parentView, deviceModel, uiIds[2],
                brightnessUi.getRootView());
        final AbsRhythmUI scenesUi = addScenesUi(context, parentView, deviceModel, uiIds[3],
                colorUi.getRootView());
        final AbsRhythmUI diyUi = addDiyUi(context, parentView, deviceModel, uiIds[4],
                scenesUi.getRootView());
        // Only one branch runs. The casts hold because each add method returns the concrete panel
        // type it built.
        if (null != rule) {
            if (rule.isSwitchRule()) {
                ((RhythmSwitchUI) fistView).setSwitchState(rule.getSwitchValue());
            } else if (rule.isBrightnessRule()) {
                ((RhythmBrightnessUI) brightnessUi).setBrightness(rule.getBrightnessValue());
            } else if (rule.isColorRule()) {
                ((RhythmColorUI) colorUi).setColor(rule.getColorValue());
            } else if (rule.isScenesRule()) {
                ((RhythmModeUI) scenesUi).setRule(rule);
            } else if (rule.isDiyRule()) {
                ((RhythmDiyUI) diyUi).setRule(rule);
            }
        }
    }

    /**
     * Top panel: it passes -1 instead of an anchor id, since nothing sits above it.
     */
    private AbsRhythmUI addSwitchUi(AppCompatActivity context, PercentRelativeLayout layout,
            DeviceModel deviceModel, int id) {
        final RhythmSwitchUI switchUi = new RhythmSwitchUI(context, deviceModel,
                RhythmEffectUI.this);
        this.rhythmUis.add(switchUi);
        final View rootView = switchUi.getRootView();
        rootView.setId(id);
        addViewBelow(layout, rootView, -1,
                switchUi.getHeight(), switchUi.getWidth(), 0, 0);
        return switchUi;
    }

    /**
     * Brightness panel, anchored below the given view by that view's id.
     */
    private AbsRhythmUI addBrightnessUi(AppCompatActivity context, PercentRelativeLayout layout,
            DeviceModel deviceModel, int id, View belowView) {
        final RhythmBrightnessUI brightnessUi = new RhythmBrightnessUI(context, deviceModel,
                RhythmEffectUI.this);
        this.rhythmUis.add(brightnessUi);
        final View rootView = brightnessUi.getRootView();
        rootView.setId(id);
        addViewBelow(layout, rootView, belowView.getId(),
                brightnessUi.getHeight(), brightnessUi.getWidth(), 0, 0);
        return brightnessUi;
    }

    /**
     * Color panel, whose `getRule` returns a rule keeping the color for restoring.
     */
    private AbsRhythmUI addColorUi(AppCompatActivity context, PercentRelativeLayout layout,
            DeviceModel deviceModel, int id, View belowView) {
        final RhythmColorUI colorUi = new RhythmColorUI(context, deviceModel, RhythmEffectUI.this);
        this.rhythmUis.add(colorUi);
        final View rootView = colorUi.getRootView();
        rootView.setId(id);
        addViewBelow(layout, rootView, belowView.getId(),
                colorUi.getHeight(), colorUi.getWidth(), 0, 0);
        return colorUi;
    }

    /**
     * Always asks `Support` for goods type 0 scenes rather than the device's goods type. The
     * lookup falls back to key 0 anyway.
     */
    private AbsRhythmUI addScenesUi(AppCompatActivity context, PercentRelativeLayout layout,
            DeviceModel deviceModel, int id, View belowView) {
        IScenes scenes = Support.getScenes(0);
        final RhythmModeUI model = new RhythmModeUI(context, scenes, deviceModel, RhythmEffectUI.this);
        this.rhythmUis.add(model);
        final View rootView = model.getRootView();
        rootView.setId(id);
        addViewBelow(layout, rootView, belowView.getId(),
                model.getHeight(), model.getWidth(), 0, 0);
        return model;
    }

    /**
     * DIY panel, added last and anchored below the scenes panel.
     */
    private AbsRhythmUI addDiyUi(AppCompatActivity context, PercentRelativeLayout layout,
            DeviceModel deviceModel, int id, View belowView) {
        final RhythmDiyUI diyUi = new RhythmDiyUI(context, deviceModel, RhythmEffectUI.this);
        this.rhythmUis.add(diyUi);
        final View rootView = diyUi.getRootView();
        rootView.setId(id);
        addViewBelow(layout, rootView, belowView.getId(),
                diyUi.getHeight(), diyUi.getWidth(), 0, 0);
        return diyUi;
    }

}
