/*
 * Supplies the brightness row of the rhythm editor and turns a selected brightness into a rule.
 * The rule holds an IoT write message plus the raw brightness, which lets the editor show the
 * value again later.
 */
package com.lanronia.h6159.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6159.iot.CmdBrightness;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {
    public RhythmBrightnessUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        // An unselected row yields no rule, and the method returns null.
        if (getSelected()) {
            // The command value is unchanged on Bk-capable devices and is passed through
            // NumUtil.scaleToRange with 254 and 20 on others.
            int brightness = OldRgbBkUtil.isBkSupported(deviceModel.getSku(), deviceModel.pactType, deviceModel.pactCode)
                    ?this.brightness:NumUtil.scaleToRange(254, 20, this.brightness);
            CmdBrightness cmd = new CmdBrightness(brightness);
            // The rule stores the unscaled this.brightness, not the value sent in the command.
            return Rule.toBrightnessRule(Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(),
                    cmd), this.brightness);
        }
        return null;
    }
}
