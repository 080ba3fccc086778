/*
 * Brightness row of the rhythm editor: when selected, it turns the chosen brightness into a rule
 * holding an IoT write message built from CmdBrightness and the current topic.
 */
package com.lanronia.hollowlamp.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.hollowlamp.iot.CmdBrightness;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {
    public RhythmBrightnessUI(AppCompatActivity activity, DeviceModel model, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity, model, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            CmdBrightness cmdBrightness = new CmdBrightness(brightness);
            // The rule keeps both the ready message and the raw brightness, which RhythmEffectUI
            // later reads back through getBrightnessValue to preset this row.
            return Rule.toBrightnessRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdBrightness), brightness);
        }
        // An unselected row contributes no rule.
        return null;
    }
}
