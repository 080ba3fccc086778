/*
 * Builds the DIY rule for the rhythm editor. When the row is selected, getRule reuses an existing
 * rule that already points at the chosen effect; otherwise it encodes the current DIY protocol
 * with CmdPtReal into an IoT write message and wraps it with the effect name and id.
 */
package com.lanronia.hollowlamp.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.hollowlamp.adjust.Diy;
import com.lanronia.hollowlamp.iot.CmdPtReal;
import com.solritor.base2app.infra.LogInfra;

/**
 * DIY row of the rhythm editor. It draws its effects from Diy.getSupportA.
 */
public class RhythmDiyUI extends AbsRhythmDiyUI {
    public RhythmDiyUI(AppCompatActivity activity, DeviceModel model, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity, model, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if(getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "code:"+effectId+"---effectRes:"+ diyName);
            }
            // Reusing a rule whose DIY value equals effectId keeps its stored message, instead of
            // building a new one with a new transaction id.
            if (this.rule != null && rule.getDiyValue() == effectId) {
                return rule;
            }
            DiyProtocol protocol = getProtocol();
            // Without a protocol nothing can be encoded, so even a selected row yields null.
            if (protocol != null) {
                CmdPtReal cmd = CmdPtReal.getDiyCmdPt(protocol);
                return Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd), diyName, effectId);
            }
        }
        return null;
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        return Diy.getSupportA();
    }
}
