/*
 * Turns the on/off choice into a rhythm switch rule that wraps a device write message.
 */
package com.lanronia.bulblightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.bulblightv1.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity activity,DeviceModel model, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity, model, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        // Returns null when the option isn't selected.
        if(getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "open:" + switchState);
            }
            // Only switchState 1 means on; 0 or any other value builds an off command and an off
            // rule. Each call builds a fresh message with a new timestamp.
            CmdTurn cmdTurn = new CmdTurn(switchState == 1);
            return Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(),cmdTurn), switchState == 1);
        }
        return null;
    }
}
