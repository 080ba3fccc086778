/*
 * Supplies the DIY-effect row of the rhythm editor. getRule reuses an existing rule when it
 * already points at the chosen effect. Otherwise it builds a new rule from the DIY protocol, with
 * a command class chosen by device capability. getDiySupport hands the base class the main DIY
 * support.
 */
package com.lanronia.h6159.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6159.adjust.Diy;
import com.lanronia.h6159.iot.CmdPt;
import com.lanronia.h6159.iot.CmdPtReal;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {
    public RhythmDiyUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        // An unselected row, or a missing protocol, yields null.
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + effectId + "---effectRes:" + diyName);
            }
            // If the current rule already holds this effectId, it is returned as is. This keeps
            // its original message and timestamp instead of building a fresh one.
            if (rule != null && rule.getDiyValue() == effectId) {
                return rule;
            }

            // The protocol comes from the base class. A null result means there is nothing to
            // encode, and the method falls through to return null.
            DiyProtocol protocol = getProtocol();
            if (protocol != null) {
                boolean oldRgbBk = OldRgbBkUtil.isBkSupported(deviceModel.getSku(), deviceModel.pactType, deviceModel.pactCode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "getApplyRule() oldRgbBk = " + oldRgbBk);
                }
                // Bk-capable devices use CmdPtReal and others use CmdPt. The rule stores diyName
                // and effectId next to the command.
                AbsCmd cmd = oldRgbBk ? CmdPtReal.getDiyCmdPt(protocol) : CmdPt.getDiyPtotocol(protocol);
                // The message uses the current time in milliseconds and the current topic, both
                // read at this moment.
                return Rule.toDiyRule(Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(),
                        cmd), diyName, effectId);
            }
        }
        return null;
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        // The base class gets the DIY support from Diy.getMainSupport.
        return Diy.getMainSupport();
    }
}
