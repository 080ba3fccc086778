/*
 * Turns the brightness picked in the rhythm editor into a Rule that holds an IoT brightness write
 * message and the raw percentage.
 */
package com.lanronia.h6104.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6104.iot.CmdBrightness;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {

    public RhythmBrightnessUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        // An unselected panel returns null, so it adds no rule. Otherwise the rule keeps the
        // unscaled percentage alongside the message scaled by percentToRange(254, 20, ...).
        // RhythmEffectUI later feeds getBrightnessValue back into setBrightness.
        if (getSelected()) {
            int value = NumUtil.percentToRange(254, 20, brightness);
            CmdBrightness brightnessCmd = new CmdBrightness(value);
            return Rule.toBrightnessRule(Write.getWriteMsg(System.currentTimeMillis()+"",Iot.INSTANCE.getCurrentTopic(),brightnessCmd), brightness);
        }
        return null;
    }
}
