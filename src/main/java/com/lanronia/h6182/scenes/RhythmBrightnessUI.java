/*
 * Turns the brightness row of the rhythm editor into a Rule. When the row is selected, getRule
 * scales the inherited brightness, wraps it in CmdBrightness and serializes an IoT write message.
 * It stores that message together with the unscaled value.
 */
package com.lanronia.h6182.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6182.iot.CmdBrightness;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {

    public RhythmBrightnessUI(AppCompatActivity context, DeviceModel model, AbsRhythmUI.OnSelectChangeListener listener) {
        super(context, model, listener);
    }

    @Override
    public Rule getRule() {
        // An unselected row yields null, and the caller is left to skip it.
        if (getSelected()) {
            int percent = NumUtil.scale(254, 20, brightness);
            CmdBrightness cmdBrightness = new CmdBrightness(percent);
            String cmd = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                    Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            // The rule keeps the raw brightness, not the scaled percent, because RhythmEffectUI
            // feeds rule.getBrightnessValue back into setBrightness when it reopens a saved rule.
            return Rule.toBrightnessRule(cmd, brightness);
        }
        return null;
    }
}
