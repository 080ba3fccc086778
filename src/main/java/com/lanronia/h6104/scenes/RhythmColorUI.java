/*
 * Turns the color picked in the rhythm editor into a Rule that carries an IoT CmdColor write
 * message for the current topic, together with the color itself.
 */
package com.lanronia.h6104.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6104.iot.CmdColor;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {

    public RhythmColorUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity,deviceModel,onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        // Returns null when the panel is not selected. Otherwise each call stamps a new
        // millisecond transaction id, so two calls give different messages for the same color.
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "color:" + color);
            }
            // The color is sent as stored. The same value is saved in the rule so it can be
            // restored with setColor.
            CmdColor colorCmd = new CmdColor(color);
            return Rule.toColorRule(Write.getWriteMsg(System.currentTimeMillis()+"",Iot.INSTANCE.getCurrentTopic(),colorCmd), color);
        }
        return null;
    }
}
