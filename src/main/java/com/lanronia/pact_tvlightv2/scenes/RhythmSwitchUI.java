/*
 * Switch panel for the rhythm editor. When selected, getRule wraps an on/off turn command in an
 * IoT write message and returns it as a switch rule; when unselected it returns null.
 */
package com.lanronia.pact_tvlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.pact_tvlightv2.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {

    public RhythmSwitchUI(AppCompatActivity mActivity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(mActivity, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            // Only a switchState of exactly 1 means on; 0 or any other value produces an off
            // command.
            boolean isOpen = switchState == 1 ? true : false;
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "open:" + switchState);
            }
            CmdTurn cmdTurn = new CmdTurn(isOpen);
            // Unlike the scene panel, this builds a new message with a fresh timestamp on every
            // call, even when an existing rule holds the same state.
            return Rule.toSwitchRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdTurn), isOpen);
        }
        return null;

    }
}
