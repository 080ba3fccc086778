/*
 * Rhythm panel for DIY effects. getDiySupport picks the DIY support set from the device's software
 * and hardware versions. getRule turns the selected effect into a DIY rule, trying the saved rule
 * first, then a DIY protocol, then a graffiti effect.
 */
package com.lanronia.straightfloorlamp.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.straightfloorlamp.adjust.Diy;
import com.lanronia.straightfloorlamp.iot.CmdPtReal;
import com.lanronia.straightfloorlamp.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {

    public RhythmDiyUI(
            AppCompatActivity context,
            DeviceModel deviceModel,
            OnSelectChangeListener listener) {
        super(context, deviceModel, listener);
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        // The support code is derived from both versions together, so the DIY options offered
        // depend on the device's software and hardware.
        final int supportCode = Support.getSupportCode(deviceModel.versionSoft,
            deviceModel.versionHard);
        return Diy.getSupport(supportCode);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + effectId + "---effectRes:" + diyName);
            }
            // Reuses the rule being edited when its DIY value still equals the selected effect, so
            // an unchanged choice keeps its stored message instead of getting a new one with a new
            // timestamp.
            if (rule != null && rule.getDiyValue() == effectId) {
                return rule;
            }
            // A protocol-based effect takes priority; a graffiti is only tried when no protocol is
            // available.
            DiyProtocol protocol = getProtocol();
            if (protocol != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getDiyCmdPt(protocol);
                return Rule.toDiyRule(
                        Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal), diyName, effectId);
            }
            DiyGraffitiV2 graffitiV2 = getGraffitiV2();
            if (graffitiV2 != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getDiyCmdPt4DiyGraffiti(graffitiV2);
                // A graffiti that can't be encoded gives no rule.
                if (cmdPtReal == null) {
                    return null;
                }
                int commandPacketNum = cmdPtReal.getCommand().size();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() commandPacketNum = " + commandPacketNum);
                }
                // The rule is refused when the graffiti needs more than 19 command packets: 19
                // packets still pass, and 20 return null.
                if (commandPacketNum > 19) {
                    return null;
                }
                return Rule.toDiyRule(
                        Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal), diyName, effectId);
            }
        }
        // Also reached when the panel is selected but neither a protocol nor a graffiti is
        // available.
        return null;
    }
}
