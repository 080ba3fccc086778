/*
 * Produces the DIY rule for a rhythm scene. When the option is selected, an existing rule for the
 * same effect id is reused. Otherwise, the protocol from getProtocol becomes a CmdPt write
 * message, and getDiySupport hands Diy's support object to the base class.
 */
package com.lanronia.pact_tvlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.pact_tvlightv2.adjust.Diy;
import com.lanronia.pact_tvlightv2.iot.CmdPt;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {
    public RhythmDiyUI(AppCompatActivity activity, DeviceModel model, AbsRhythmUI.OnSelectChangeListener listener) {
        super(activity, model, listener);
    }


    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog())
                LogInfra.Log.w(AbsRhythmUI.TAG, "code:" + effectId + "---effectRes:" + diyName);
            // Reusing the rule when its DIY value equals effectId keeps the earlier message
            // instead of building one with a new transaction id.
            if (rule != null && rule.getDiyValue() == effectId)
                return rule;
            DiyProtocol protocol = getProtocol();
            // A null protocol, like an unselected option, gives a null rule.
            if (protocol != null) {
                CmdPt iotCmd = CmdPt.getDiyCmdPt(protocol);
                return Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), iotCmd), diyName, effectId);
            }
        }
        return null;
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }
}
