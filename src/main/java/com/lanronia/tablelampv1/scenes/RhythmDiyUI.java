/*
 * DIY row of the rhythm effect screen. When selected, getRule reuses the stored rule if its DIY
 * value still equals effectId. Otherwise it builds a CmdPtReal from the DIY protocol, or failing
 * that from the graffiti, and wraps it in a DIY rule. A graffiti that yields no command or needs
 * too many packets gives null, as does an unselected row.
 */
package com.lanronia.tablelampv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.tablelampv1.adjust.Diy;
import com.lanronia.tablelampv1.iot.CmdPtReal;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {
   
    public RhythmDiyUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener outListener) {
        super(activity, deviceModel, outListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + effectId + "---effectRes:" + diyName);
            }
            // Reusing the rule skips rebuilding the message while the selected effect is
            // unchanged.
            if (rule != null && rule.getDiyValue() == effectId) {
                return rule;
            }
            // The protocol is tried first; when one exists, the graffiti is never consulted.
            DiyProtocol diyProtocol = getProtocol();
            if (diyProtocol != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getDiyCmdPt(diyProtocol);
                return Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal), diyName, effectId);
            }

            DiyGraffiti diyGraffiti = getGraffiti();
            if (diyGraffiti != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getDiyCmdPt4DiyGraffiti(diyGraffiti);
                if (cmdPtReal == null) {
                    return null;
                }
                int commandPacketNum = cmdPtReal.getCommand().size();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() commandPacketNum = " + commandPacketNum);
                }
                // At most 19 command packets are allowed; a graffiti needing 20 or more produces
                // no rule.
                if (commandPacketNum > 19) {
                    return null;
                }
                return Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal), diyName, effectId);
            }
        }
        // Also reached when neither a protocol nor a graffiti is available.
        return null;
    }

    /**
     * Supplies the DIY support data from Diy to the base class.
     */
    @Override
    protected DiySupportV1 getDiySupport() {
        return Diy.getDiySupport();
    }

}
