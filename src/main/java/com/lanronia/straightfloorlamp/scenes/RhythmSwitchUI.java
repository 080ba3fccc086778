/*
 * Rhythm panel for on/off: when selected, it builds a switch rule from the stored switch state
 * using CmdTurn, addressed to the current IoT topic.
 */
package com.lanronia.straightfloorlamp.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.straightfloorlamp.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {

    public RhythmSwitchUI(
            AppCompatActivity activity,
            DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "open:" + switchState);
            }
            // switchState is an int and only 1 means on, so any other value, 0 included, builds an
            // off command and stores false in the rule.
            CmdTurn cmdTurnOnOff = new CmdTurn(switchState == 1);
            return Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdTurnOnOff), switchState == 1);
        }
        return null;
    }
}
