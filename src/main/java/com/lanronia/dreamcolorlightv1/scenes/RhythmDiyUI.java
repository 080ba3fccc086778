/*
 * Rhythm UI for DIY effects. getRule turns the selected DIY effect into an IoT command and wraps
 * it in a DIY Rule. It reuses a cached rule when its DIY value still equals effectId, and returns
 * null when the option is not selected. Otherwise it tries three sources in order: a DIY protocol,
 * then a graffiti effect, then a template. The first one that is present decides the command, and
 * a graffiti or template that cannot be sent returns null.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.dreamcolorlightv1.adjust.Diy;
import com.lanronia.dreamcolorlightv1.iot.CmdPt;
import com.lanronia.dreamcolorlightv1.iot.CmdPtReal;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {

    public RhythmDiyUI(AppCompatActivity mContext, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(mContext, deviceModel, onSelectChangeListener);
    }

    /**
     * Computes the device's extended support level from the SKU, goods type, pact fields and the
     * BLE and Wi-Fi versions, with 1 as the first argument. The same value picks the DIY support
     * object and gates templates below.
     */
    private int getDiySupport2() {
        return Support.computeSupportLevelExtended(1,deviceModel.getSku(),deviceModel.getGoodsType(), deviceModel.pactType, deviceModel.pactCode,
                deviceModel.versionSoft, deviceModel.versionHard, deviceModel.wifiSoftVersion, deviceModel.wifiHardVersion);
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        // The DIY support object offered by the base class is chosen from the extended support
        // level.
        return Diy.supportFor(getDiySupport2());
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "code:" + effectId + "---effectRes:" + diyName);
            }
            // Reuses the existing rule when it was built for the same effect, which avoids
            // encoding the command again.
            if (rule != null && rule.getDiyValue() == effectId) {
                return rule;
            }
            AbsCmd absCmd;
            boolean isSupport = Support.isSceneControlSupported(deviceModel.getSku(), deviceModel.getGoodsType(), deviceModel.pactType, deviceModel.pactCode);
            // A DIY protocol takes priority. Devices with scene control support get CmdPtReal and
            // all others get CmdPt.
            DiyProtocol diyProtocol = getProtocol();
            if (diyProtocol != null) {
                if (isSupport) {
                    absCmd = CmdPtReal.getDiyCmdPtV1(diyProtocol);
                } else {
                    absCmd = CmdPt.getDiyCmdPt(diyProtocol);
                }
                // Each new rule's message is stamped with the current time and topic. Only the
                // reuse check above returns an older message.
                String writeMsg = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), absCmd);
                return Rule.toDiyRule(writeMsg, diyName, effectId);
            }

            // Graffiti is tried only when no protocol exists, and it always uses CmdPt, whatever
            // the support check returned.
            DiyGraffitiV2 diyGraffitiV2 = getGraffitiV2();
            if(diyGraffitiV2!=null)
            {
                CmdPt cmdPt = CmdPt.getDiyCmdPt4DiyGraffiti(diyGraffitiV2);
                int size=cmdPt.getValue().size();
                if(LogInfra.openLog()){
                    LogInfra.Log.i(AbsRhythmUI.TAG,"onEventDiyApplyGraffiti() commandPacketNum = " + size);
                }
                // The graffiti command is dropped when it needs more than 19 packets. For example,
                // 20 packets return null, while 19 are sent.
                if(size>19)
                {
                    return null;
                }
                String writeMsg = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdPt);
                return Rule.toDiyRule(writeMsg, diyName, effectId);
             }
            // A template is the last source tried and needs an extended support level of exactly
            // 1; any other level returns null.
            DiyTemplate diyTemplate = getTemplate();
            if (diyTemplate != null) {
                int support = getDiySupport2();
                if (support != 1) {
                    return null;
                }
                int diyCode = diyTemplate.diyCode;
                int templateCode = diyTemplate.templateCode;
                String effectStr = diyTemplate.effectStr;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(AbsRhythmUI.TAG, "DiyTemplate() diyCode = " + diyCode + " ; templateCode = " + templateCode + " ; effectStr = " + effectStr);
                }
                // The template code, DIY code and effect string are parsed into a multi-packet
                // controller, which is then encoded as either CmdPtReal or CmdPt.
                AbsMultipleControllerV14DiyTemplate v14DiyTemplate = ScenesOp.parseDiyTemplate2(templateCode, diyCode, effectStr);
                if (isSupport) {
                    absCmd = CmdPtReal.getDiyTemplateCmdPt(v14DiyTemplate);
                } else {
                    absCmd = CmdPt.getDiyTemplateCmdPt(v14DiyTemplate);
                }
                String writeMsg = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), absCmd);
                return Rule.toDiyRule(writeMsg, diyName, effectId);
            }
        }
        // Reached when the option is not selected or when none of the three DIY sources is
        // present.
        return null;
    }

}
