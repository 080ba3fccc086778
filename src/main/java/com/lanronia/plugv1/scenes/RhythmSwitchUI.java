/*
 * Turns the selected on/off choice into a rhythm switch rule that carries a ready-built IoT write
 * message.
 */
package com.lanronia.plugv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.plugv1.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {

    public RhythmSwitchUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener onSelectChangeListener) {
        super(activity, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        // An unselected switch contributes no rule.
        if (!getSelected()) {
            return null;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.w(AbsRhythmUI.TAG, "open:"+switchState);
        }
        // A switchState of 1 means on, and any other value sends off. The transaction id is the
        // current time in milliseconds as text, and the topic is whichever one is current when the
        // rule is made.
        CmdTurn cmd = new CmdTurn(switchState == 1);
        return Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd), switchState == 1);
    }
}
