/*
 * Rhythm-schedule brightness option. When selected, it packs a brightness write for the current
 * IoT topic into a brightness Rule.
 */
package com.lanronia.bulblightv3.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.bulblightv3.iot.CmdBrightness;
import com.lanronia.bulblightv3.pact.Support;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {

    public RhythmBrightnessUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener changeListener) {
        super(activity, deviceModel, changeListener);
    }

    @Override
    public Rule getRule() {
        // An unselected option yields null, meaning no rule. The command carries the possibly
        // mapped value while the rule stores the raw brightness; with range {1, 100, 0} both are
        // the same, for example 70.
        if (getSelected()) {
            int[] range = Support.getBrightnessRange(deviceModel.getGoodsType());
            final int bri = range[2] == 1 ? NumUtil.mapToRange(range[1], range[0], brightness) : brightness;
            CmdBrightness cmdBrightness = new CmdBrightness(bri);
            String cmdMsg = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            return Rule.toBrightnessRule(cmdMsg, brightness);
        } else {
            return null;
        }
    }
}
