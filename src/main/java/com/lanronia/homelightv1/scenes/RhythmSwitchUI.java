/*
 * Turns a selected rhythm switch choice into a Rule. When the item is selected, getRule wraps an
 * on/off command in an IoT write message for the current topic and returns it as a switch rule.
 * Otherwise it returns null. The selection flag, switchState and TAG come from AbsRhythmSwitchUI.
 */
package com.lanronia.homelightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.homelightv1.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity activity, DeviceModel deviceEntity, AbsRhythmUI.OnSelectChangeListener listener) {
        super(activity, deviceEntity, listener);

    }


    @Override
    public Rule getRule() {
        Rule rule = null;
        if (getSelected()) {
            if (LogInfra.openLog()) LogInfra.Log.w(TAG, "open:" + switchState);
            // Only a switchState of 1 means on; any other value, such as 0 or 2, builds an off
            // command, and the same test sets the rule's flag below.
            CmdTurn cmdTurn = new CmdTurn(switchState == 1);
            String msg = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdTurn);
            rule = Rule.toSwitchRule(msg, switchState==1);
        }
        return rule;
    }
}
