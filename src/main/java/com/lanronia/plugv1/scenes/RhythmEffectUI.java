/*
 * Sets up the rhythm effect screen with a single switch control added below the base layout, then
 * restores the switch state from an existing switch rule.
 */
package com.lanronia.plugv1.scenes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmEffectUI extends AbsEffectUI {

    @Override
    public void init(AppCompatActivity activity, PercentRelativeLayout parentView, DeviceModel model, Rule rule, OnConfirmListener listener) {
        super.init(activity, parentView, model, rule, listener);
        RhythmSwitchUI switchUi = new RhythmSwitchUI(activity, model, this);
        View view = switchUi.getRootView();
        // Takes the array's first element, so the view id is always 100.
        view.setId(new int[]{100, 101, 102, 103, 104, 105, 106}[0]);
        rhythmUis.add(switchUi);
        addViewBelow(parentView, view, -1, switchUi.getWidth(), switchUi.getHeight(), 0, 0);
        // A null rule, or one that is not a switch rule, leaves the switch at its default state.
        if (rule != null && rule.isSwitchRule()) {
            switchUi.setSwitchState(rule.getSwitchValue());
        }
    }
}
