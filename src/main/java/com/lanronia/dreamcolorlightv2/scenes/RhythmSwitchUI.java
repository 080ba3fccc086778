/*
 * Builds an on/off rule for a selected rhythm switch item, and returns null when it is not
 * selected. A switchState of 1 means on and any other value means off. The same boolean feeds both
 * the turn command and the rule, so the two always agree. The command is wrapped in an IoT write
 * message stamped with the current time and the current topic.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.dreamcolorlightv2.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "open:" + switchState);
            }
            CmdTurn cmdTurn = new CmdTurn(switchState == 1);
            String writeMsg = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdTurn);
            return Rule.toSwitchRule(writeMsg, switchState == 1);
        }
        return null;
    }
}
