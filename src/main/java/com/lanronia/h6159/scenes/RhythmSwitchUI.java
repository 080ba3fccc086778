/*
 * Builds the rhythm rule that turns the lamp on or off from the switch state kept by the base
 * switch UI, and returns null when the item is not selected.
 */
package com.lanronia.h6159.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.h6159.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {


    public RhythmSwitchUI(AppCompatActivity activity, DeviceModel devices, OnSelectChangeListener onSelectChangeListener) {
        super(activity, devices, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "open:" + switchState);
            }
            // A switch state of 1 means on; any other value, 0 included, gives an off command, and
            // the same flag is stored in the rule.
            CmdTurn mCmdTurn = new CmdTurn(switchState == 1);
            return Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), mCmdTurn), switchState == 1);
        }
        return null;
    }

}
