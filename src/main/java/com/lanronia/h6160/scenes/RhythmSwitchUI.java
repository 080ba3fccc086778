/*
 * Builds the rhythm rule for the on/off switch item: when selected, it wraps a turn command in an
 * IoT write message for the current topic, and otherwise getRule returns null.
 */
package com.lanronia.h6160.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6160.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity context, DeviceModel device, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(context, device, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()){
            if(LogInfra.openLog()){
                LogInfra.Log.w(TAG, "open:" + switchState);
            }
            // Only a switchState of 1 means on; any other value, including 0, sends and records
            // off.
            CmdTurn cmd = new CmdTurn(switchState == 1);
            // The message's transaction id is the current millisecond time.
            String message = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd);
            return Rule.toSwitchRule(message, switchState == 1);
        }
        return null;
    }
}
