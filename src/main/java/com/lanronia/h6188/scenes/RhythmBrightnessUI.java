/*
 * Brightness row of the rhythm effect screen. When selected, it turns the inherited brightness
 * into a brightness rule holding an IoT write message.
 */
package com.lanronia.h6188.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.h6188.iot.CmdBrightness;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {

    public RhythmBrightnessUI(AppCompatActivity context, DeviceModel device, OnSelectChangeListener onSelectChangeListener) {
        super(context, device, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        // Returns null when the row is not selected. The message carries the value scaled as in
        // BrightnessCmdBuilder, while the rule keeps the unscaled brightness.
        return getSelected()? Rule.toBrightnessRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), new CmdBrightness(NumUtil.scaleToRange(254, 20, brightness))),brightness):null;
    }
}
