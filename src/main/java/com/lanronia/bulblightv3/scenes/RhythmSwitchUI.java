/*
 * Rhythm-schedule on/off option. When selected, it wraps a CmdTurn in a write message for the
 * current IoT topic and returns a switch Rule.
 */
package com.lanronia.bulblightv3.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.bulblightv3.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener onSelectChangeListener) {
        super(activity, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "open:" + switchState);
            }
            // Only switchState 1 means on; any other value, such as 0 or 2, sends off and is
            // stored as off in the rule.
            CmdTurn cmdTurn = new CmdTurn(switchState == 1);
            String cmdMsg = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdTurn);
            return Rule.toSwitchRule(cmdMsg, switchState == 1);
        } else {
            return null;
        }
    }
}
