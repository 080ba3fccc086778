/*
 * On/off row of the rhythm effect screen. When selected, getRule turns the inherited switchState
 * into a CmdTurn IoT write message and a switch rule.
 */
package com.lanronia.h6188.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6188.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity context, DeviceModel device, OnSelectChangeListener onSelectChangeListener) {
        super(context, device, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        // Left null when the row is not selected, so the caller gets no switch rule.
        Rule rule = null;
        if(getSelected()){
            if (LogInfra.openLog())LogInfra.Log.w(AbsRhythmUI.TAG,"open:"+switchState);
            // Only a switchState of 1 counts as on, and 0 or any other value becomes off. The same
            // comparison feeds both the command and the rule, so they always agree.
            rule = Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), new CmdTurn(switchState==1)),switchState==1);
        }
        return rule;
    }
}
