/*
 * Power-switch panel for rhythm rules. When selected it turns switchState into an on/off IoT write
 * message wrapped in a switch rule, and when not selected it returns null.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.dreamcolorlightv1.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity context, DeviceModel deviceModel, OnSelectChangeListener changeListener) {
        super(context, deviceModel, changeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "open:" + switchState);
            }
            // Only a switchState of 1 means on; any other value, such as 0, gives an off command
            // and a false value in the rule.
            CmdTurn cmdTurn = new CmdTurn(switchState == 1);
            return Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                    Iot.INSTANCE.getCurrentTopic(), cmdTurn), switchState == 1);
        }
        return null;
    }
}
