/*
 * Switch row of the rhythm effect screen; when selected, getRule builds an on/off cloud message
 * and returns it as a switch rule, and otherwise returns null.
 */
package com.lanronia.tablelampv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.tablelampv1.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {

    public RhythmSwitchUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener outListener) {
        super(activity, deviceModel, outListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "open:" + switchState);
            }
            // switchState is an int, and only 1 means on; 0 or any other value sends off and
            // stores false in the rule.
            CmdTurn cmdTurn = new CmdTurn(switchState == 1);
            return Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdTurn), switchState == 1);
        }
        return null;
    }

}
