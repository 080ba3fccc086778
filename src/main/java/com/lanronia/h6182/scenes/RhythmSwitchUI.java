/*
 * Turns the on/off row of the rhythm editor into a Rule. When the row is selected, getRule logs
 * the inherited switchState if logging is on, converts it to a boolean and serializes a CmdTurn
 * IoT write message. It returns that message as a switch rule.
 */
package com.lanronia.h6182.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6182.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity context, DeviceModel model, AbsRhythmUI.OnSelectChangeListener listener) {
        super(context, model, listener);
    }

    @Override
    public Rule getRule() {
        // An unselected row returns null.
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "open:" + switchState);
            }
            // Only switchState 1 means on. For example, 1 gives CmdTurn(true), while 0 or any
            // other value gives CmdTurn(false).
            CmdTurn cmdTurn = new CmdTurn(switchState == 1);
            String cmd = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                    Iot.INSTANCE.getCurrentTopic(), cmdTurn);
            return Rule.toSwitchRule(cmd, switchState == 1);
        }
        return null;
    }
}
