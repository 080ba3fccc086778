/*
 * Turns a DIY effect chosen on a rhythm screen into a rule carrying an IoT CmdPt message, using
 * Diy's DiySupportV1 to find the effect's protocol.
 */
package com.lanronia.homelightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.homelightv1.adjust.Diy;
import com.lanronia.homelightv1.iot.CmdPt;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {

    public RhythmDiyUI(AppCompatActivity activity, DeviceModel deviceModel,
                       OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        return Diy.getDiySupport();
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + effectId + "---effectRes:" + diyName);
            }
            // If the rule loaded into this panel already names the same effect, it is returned
            // unchanged with its original message; picking another effect builds a new rule.
            if (rule != null && rule.getDiyValue() == effectId) {
                return rule;
            } else {
                DiyProtocol protocol = getProtocol();
                // When getProtocol returns null, the method falls through and returns null even
                // though the panel is selected.
                if (protocol != null) {
                    CmdPt cmd = CmdPt.getDiyCmdPt(protocol);
                    String write = Write.getWriteMsg(System.currentTimeMillis() + ""
                            , Iot.INSTANCE.getCurrentTopic(), cmd);
                    // The rule stores the DIY name and effect id next to the message, so a later
                    // getRule can match it by effectId.
                    return Rule.toDiyRule(write, diyName, effectId);
                }
            }
        }
        return null;
    }
}
