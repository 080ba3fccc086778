/*
 * Turns the selected brightness in a rhythm scene into a Rule that holds both the Iot write
 * message and the raw brightness value. It returns null when the option is unselected. The message
 * targets Iot's current topic at the time getRule is called, with a millisecond timestamp as
 * transaction.
 */
package com.lanronia.bulblightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.bulblightv1.iot.CmdBrightness;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {
    public RhythmBrightnessUI(AppCompatActivity context, DeviceModel model, OnSelectChangeListener onSelectChangeListener) {
        super(context, model, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            CmdBrightness cmd = new CmdBrightness(brightness);
            return Rule.toBrightnessRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd), brightness);
        }
        return null;
    }
}
