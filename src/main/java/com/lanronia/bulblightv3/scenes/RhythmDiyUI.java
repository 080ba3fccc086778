/*
 * Rhythm-schedule DIY-effect option. When selected, it turns the chosen DIY protocol into a
 * CmdPtReal write message wrapped in a DIY Rule, using Diy.support() as its DIY source.
 */
package com.lanronia.bulblightv3.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.bulblightv3.adjust.v2.Diy;
import com.lanronia.bulblightv3.iot.CmdPtReal;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {
    public RhythmDiyUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener onSelectChangeListener) {
        super(activity, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "code:" + effectId + "---effectRes:" + diyName);
            }
            // Returns the existing rule when it already holds this effect id, keeping its stored
            // message instead of building one with a fresh timestamp.
            if (this.rule != null && this.rule.getDiyValue() == effectId) {
                return this.rule;
            }
            // If no protocol is available, the method falls through to null, the same result as an
            // unselected option.
            DiyProtocol protocol = getProtocol();
            if (protocol != null) {
                CmdPtReal cmdPtlight = CmdPtReal.getDiyCmdPt(protocol);
                String cmdMsg = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdPtlight);
                return Rule.toDiyRule(cmdMsg, diyName, effectId);
            }
        }
        return null;
    }

    /**
     * The base class reads its DIY effects from the adjust.v2 Diy class.
     */
    @Override
    protected DiySupportV1 getDiySupport() {
        return Diy.support();
    }
}
