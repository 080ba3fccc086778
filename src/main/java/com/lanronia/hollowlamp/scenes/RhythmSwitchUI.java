/*
 * Switch option of the rhythm panel. When selected, getRule wraps an on/off CmdTurn in a write
 * message for the current IoT topic and returns it as a switch rule; when not selected it returns
 * null.
 */
package com.lanronia.hollowlamp.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.hollowlamp.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "open:" + switchState);
            }
            // Only a switchState of 1 means on; 0 or any other value builds an off command.
            CmdTurn cmd = new CmdTurn(switchState == 1);
            // The rule stores the same on/off boolean as the command, with a millisecond-timestamp
            // message id.
            return Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd), switchState == 1);
        } else {
            return null;
        }
    }
}
