/*
 * Rhythm-schedule color option. When selected, it wraps a CmdColorWc built from the chosen color
 * into a write message and a color Rule.
 */
package com.lanronia.bulblightv3.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.bulblightv3.iot.CmdColorWc;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {
    public RhythmColorUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener onSelectChangeListener) {
        super(activity, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        // Returns null when unselected. Each call stamps a new transaction id from the current
        // time, so repeated calls give different messages for the same color.
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "color:" + color);
            }
            CmdColorWc cmdColor = CmdColorWc.makeCmdColorWc4Color(color);
            String cmdMsg = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdColor);
            return Rule.toColorRule(cmdMsg, color);
        } else {
            return null;
        }
    }
}
