/*
 * Turns the DIY effect chosen in the rhythm UI into a Rule with a ready IoT write message.
 * getDiySupport supplies the mixed DIY support from Diy to the base class. getRule encodes the
 * protocol from getProtocol with CmdPtReal or CmdPt, depending on the old Bk check.
 */
package com.lanronia.h6160.scenes;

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
import com.lanronia.h6160.adjust.Diy;
import com.lanronia.h6160.iot.CmdPt;
import com.lanronia.h6160.iot.CmdPtReal;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {

    public RhythmDiyUI(AppCompatActivity activity, DeviceModel deviceModel,OnSelectChangeListener listener) {
        super(activity, deviceModel,listener);
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        return Diy.getMixDiySupport();
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + effectId + "---effectRes:" + diyName);
            }
            // An existing rule with the same DIY value is returned as it is, so an unchanged
            // choice keeps its earlier message instead of getting a new one with a new timestamp.
            if (rule != null && rule.getDiyValue() == effectId) {
                return rule;
            }
            DiyProtocol protocol = getProtocol();
            // With no protocol the method falls through and returns null, the same result as when
            // the row is not selected.
            if (protocol != null) {
                boolean isOldRgbBk = OldRgbBkUtil.isBkSupported(deviceModel.getSku(), deviceModel.pactType, deviceModel.pactCode);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "getApplyRule() oldRgbBk = " + isOldRgbBk);
                }
                AbsCmd cmd;
                if (isOldRgbBk) {
                    cmd = CmdPtReal.getDiyCmdPt(protocol);
                } else {
                    cmd = CmdPt.getDiyPtotocol(protocol);
                }
                String write = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd);
                return Rule.toDiyRule(write, diyName, effectId);
            }
        }
        return null;
    }
}
