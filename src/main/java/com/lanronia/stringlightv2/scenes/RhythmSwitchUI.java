/*
 * Switch part of the rhythm panel. When it is selected, it builds an on/off rule from switchState,
 * wrapping a CmdTurn command in an IoT write message for the current topic. When it is not
 * selected, it returns null.
 */
package com.lanronia.stringlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.stringlightv2.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity appCompatActivity, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(appCompatActivity, deviceModel, listener);
    }


    @Override
    public Rule getRule() {
        Rule rule;
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "open:" + switchState);
            }
            // Only a switchState of 1 means on; any other value builds an off command, and the
            // same boolean is stored in the rule.
            CmdTurn cmdTurn = new CmdTurn(switchState == 1);
            rule = Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                    Iot.INSTANCE.getCurrentTopic(), cmdTurn), switchState == 1);
        } else {
            rule = null;
        }
        return rule;
    }

}
