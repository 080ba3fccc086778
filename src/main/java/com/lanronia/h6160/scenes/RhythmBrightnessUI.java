/*
 * Turns the brightness chosen in the rhythm UI into a Rule that holds a ready IoT write message
 * for the current topic.
 */
package com.lanronia.h6160.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6160.iot.CmdBrightness;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {

    public RhythmBrightnessUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        // Returns null when this row is not selected. The command carries the value after the old
        // Bk choice, either raw or scaled by NumUtil.scaleToRange with 254 and 20. The Rule,
        // however, records the unscaled this.brightness.
        if (getSelected()) {
            int brightness;
            boolean isOldRgbBk = OldRgbBkUtil.isBkSupported(deviceModel.getSku(), deviceModel.pactType, deviceModel.pactCode);
            if (isOldRgbBk) {
                brightness = this.brightness;
            } else {
                brightness = NumUtil.scaleToRange(254, 20, this.brightness);
            }
            CmdBrightness cd = new CmdBrightness(brightness);
            String write = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cd);
            return Rule.toBrightnessRule(write, this.brightness);
        }
        return null;
    }
}
