/*
 * Turns the on/off choice in the rhythm editor into a Rule carrying an IoT CmdTurn write message
 * for the current topic and the boolean state.
 */
package com.lanronia.h6104.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmSwitchUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6104.iot.CmdTurn;
import com.solritor.base2app.infra.LogInfra;

public class RhythmSwitchUI extends AbsRhythmSwitchUI {

    public RhythmSwitchUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity,deviceModel,onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "open:" + switchState);
            }
            // Null has already been returned if the panel is unselected. switchState counts as on
            // only when it equals 1, and any other value, such as 0, becomes off in both the
            // command and the rule.
            CmdTurn turnCmd = new CmdTurn(switchState == 1);
            return Rule.toSwitchRule(Write.getWriteMsg(System.currentTimeMillis()+"",Iot.INSTANCE.getCurrentTopic(),turnCmd), switchState == 1);
        }
        return null;
    }
}
