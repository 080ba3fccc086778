/*
 * Rhythm panel for brightness: when selected, it turns the chosen brightness into a rule holding
 * an IoT brightness write message addressed to the current topic.
 */
package com.lanronia.straightfloorlamp.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.straightfloorlamp.iot.CmdBrightness;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {

    public RhythmBrightnessUI(
            AppCompatActivity activity,
            DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        // Unselected yields null. The rule keeps both the ready write message and the raw
        // brightness, which RhythmEffectUI feeds back through setBrightness when a saved rule is
        // edited.
        if (getSelected()) {
            CmdBrightness cmdBrightness = new CmdBrightness(brightness);
            return Rule.toBrightnessRule(
                    Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                            Iot.INSTANCE
                                    .getCurrentTopic(), cmdBrightness), brightness);
        }
        return null;
    }
}
