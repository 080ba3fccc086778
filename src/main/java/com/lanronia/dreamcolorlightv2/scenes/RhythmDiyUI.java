/*
 * Rhythm rule editor for DIY effects. When selected, getRule either reuses a held rule for the
 * same effect or builds a CmdPtReal write message from the first source it finds. The sources are
 * tried in the order protocol, graffiti, then template, and the message is wrapped as a DIY rule
 * with the effect's name and id. getDiySupport chooses which DIY features the editor offers, based
 * on the device's support flag.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.dreamcolorlightv2.adjust.Diy;
import com.lanronia.dreamcolorlightv2.iot.CmdPtReal;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {

    public RhythmDiyUI(AppCompatActivity ctx, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener l) {
        super(ctx, deviceModel, l);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + effectId + "---effectRes:" + diyName);
            }
            // A held rule whose DIY value equals effectId is returned unchanged rather than
            // rebuilt with a new time-based transaction id.
            if (rule != null && rule.getDiyValue() == effectId) {
                return rule;
            }
            DiyProtocol protocol = getProtocol();
            if (protocol != null) {
                CmdPtReal cmdPtReal = CmdPtReal.getDiyCmdPt(protocol);
                return Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal), diyName, effectId);
            } else {
                // Graffiti is tried only when no protocol is available.
                DiyGraffitiV2 graffitiV2 = getGraffitiV2();
                if (graffitiV2 != null) {
                    CmdPtReal cmdPtReal = CmdPtReal.getDiyCmdPt4DiyGraffiti(graffitiV2);
                    // A graffiti that yields no command produces no rule, and templates are not
                    // tried in that case.
                    if (null == cmdPtReal)
                        return null;
                    int commandPacketNum = cmdPtReal.getCommand().size();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "onEventDiyApplyGraffiti() commandPacketNum = " + commandPacketNum);
                    }
                    // Graffiti commands longer than 19 packets are refused: 19 packets still
                    // become a rule, while 20 give null.
                    if (commandPacketNum > 19) {
                        return null;
                    }
                    return Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal), diyName, effectId);
                }
                // Templates are the last source and are reached only when there is neither a
                // protocol nor a graffiti.
                DiyTemplate diyTemplate = getTemplate();
                if (diyTemplate != null) {
                    int diyCode = diyTemplate.diyCode;
                    int templateCode = diyTemplate.templateCode;
                    String effectStr = diyTemplate.effectStr;
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "DiyTemplate() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + effectStr);
                    }
                    // The template code, DIY code and effect string are parsed by ScenesOp before
                    // a command is made; a null command falls through to the final null.
                    CmdPtReal cmdPtReal = CmdPtReal.getDiyTemplateCmdPt(ScenesOp.parseDiyTemplate2(templateCode, diyCode, effectStr));
                    if (cmdPtReal != null) {
                        return Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal), diyName, effectId);
                    }
                }
                return null;
            }
        }
        return null;
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        int goodsType = deviceModel.getGoodsType();
        // The flag is derived from the goods type, soft and hard versions, pact code and sku, and
        // Diy maps it to the supported DIY set.
        int supportType = Support.getSupportFlag(goodsType, deviceModel.versionSoft, deviceModel.versionHard, deviceModel.pactCode, deviceModel.getSku());
        return Diy.getSupport(supportType);
    }
}
