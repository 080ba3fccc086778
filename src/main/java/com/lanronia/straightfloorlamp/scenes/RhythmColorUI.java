/*
 * Rhythm panel for a solid color: when selected, it builds a color rule from the chosen color
 * through the lamp's CmdColorWc color command, addressed to the current IoT topic.
 */
package com.lanronia.straightfloorlamp.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.straightfloorlamp.iot.CmdColorWc;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {

    public RhythmColorUI(
            AppCompatActivity activity,
            DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        // Returns null when the panel is not selected; the color is logged at warning level only
        // while logging is switched on.
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "color:" + color);
            }
            CmdColorWc colorWc = CmdColorWc.makeCmdColorWc4Color(color);
            // The rule stores the IoT write message and the color itself, which RhythmEffectUI
            // feeds back through setColor when a saved rule is edited.
            return Rule.toColorRule(
                    Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                            Iot.INSTANCE
                                    .getCurrentTopic(), colorWc), color);
        }
        return null;
    }
}
