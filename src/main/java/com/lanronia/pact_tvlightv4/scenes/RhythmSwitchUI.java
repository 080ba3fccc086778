/*
 * Produces the on/off rule for a rhythm entry. A selected entry gets a turn command wrapped in a
 * write message on the current IoT topic, and an unselected entry gets null.
 */
package com.lanronia.pact_tvlightv4.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.pact_tvlightv4.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {
    public RhythmSwitchUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "open:" + switchState);
            }
            // Only a switchState of exactly 1 means on; 0 or any other value builds an off command
            // and an off rule.
            CmdTurn cmdTurn = new CmdTurn(switchState == 1);
            return Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdTurn), switchState == 1);
        }
        return null;
    }
}
