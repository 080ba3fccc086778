/*
 * DIY row of the rhythm effect screen, taking its DIY support from Diy.getSupport(). getRule
 * either reuses the rule it was set up with or builds a new DIY rule from the current protocol.
 */
package com.lanronia.h6188.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6188.adjust.Diy;
import com.lanronia.h6188.iot.CmdPt;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {
    public RhythmDiyUI(AppCompatActivity context, DeviceModel device, OnSelectChangeListener onSelectChangeListener) {
        super(context, device, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        Rule rule = null;
        if(getSelected()){
            if (LogInfra.openLog())LogInfra.Log.w(AbsRhythmUI.TAG,"code:"+ effectId +"---effectRes:"+ diyName);
            // When the existing rule's DIY value still matches effectId, that rule is returned
            // unchanged and the command is not rebuilt.
            if(this.rule!=null&&this.rule.getDiyValue()==effectId){
                rule = this.rule;
            }else {
                DiyProtocol me = getProtocol();
                // With no protocol available, the method returns null even though the row is
                // selected.
                if(me!=null){
                    CmdPt cmdPt = CmdPt.getDiyCmdPt(me);
                    // The rule keeps diyName and effectId next to the write message, so
                    // RhythmEffectUI can later hand it back through setRule and the match above
                    // can find it.
                    rule = Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPt), diyName,effectId);
                }
            }
        }
        return rule;
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        return Diy.getSupport();
    }
}
