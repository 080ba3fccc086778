/*
 * Brightness row of the rhythm effect screen. When selected, getRule turns its brightness into a
 * cloud brightness message and returns it as a brightness rule; the brightness is rescaled by the
 * device's range, as in the scene builders. An unselected row yields null.
 */
package com.lanronia.tablelampv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.tablelampv1.iot.CmdBrightness;
import com.lanronia.tablelampv1.pact.Support;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {


    public RhythmBrightnessUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener outListener) {
        super(activity, deviceModel, outListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            int[] range = Support.getBrightnessRange(deviceModel.getGoodsType());
            int b = brightness;
            if (range[2] == 1) {
                b = NumUtil.mapToRange(range[1], range[0], b);
            }
            CmdBrightness cmdBrightness = new CmdBrightness(b);
            // The rule keeps the unscaled brightness next to the message, while the message
            // carries the possibly rescaled device value.
            return Rule.toBrightnessRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                    Iot.INSTANCE.getCurrentTopic(), cmdBrightness), brightness);

        }
        return null;
    }
}
