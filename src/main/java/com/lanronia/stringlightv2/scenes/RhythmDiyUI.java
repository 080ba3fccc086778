/*
 * Rhythm-scene DIY option. When selected, it turns the chosen DIY effect into an IoT message and
 * returns it as a DIY Rule carrying the effect's name and id. A rule already held in the inherited
 * field is returned unchanged when its DIY value equals the selected effectId. Otherwise the
 * protocol from getProtocol is encoded as CmdPt for devices Support does not accept and as
 * CmdPtReal for those it does.
 */
package com.lanronia.stringlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmDiyUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.stringlightv2.adjust.Diy;
import com.lanronia.stringlightv2.iot.CmdPt;
import com.lanronia.stringlightv2.iot.CmdPtReal;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmDiyUI extends AbsRhythmDiyUI {

    public RhythmDiyUI(AppCompatActivity act, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(act, deviceModel, onSelectChangeListener);
    }

    @Override
    protected DiySupportV1 getDiySupport() {
        // Supplies this product's DIY support from Diy.getSupport().
        return Diy.getSupport();
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "code:" + effectId + "---" + "effectRes:" + diyName);
            }
            // While the selection still matches the held rule, that rule is reused; a different
            // effectId falls through and builds a new one.
            if (rule != null && rule.getDiyValue() == effectId) {
                return rule;
            }
            int goodsType = deviceModel.getGoodsType();
            int pactType = deviceModel.pactType;
            int pactCode = deviceModel.pactCode;
            boolean isIc = Support.isVersionSupported(deviceModel.getSku(), goodsType, pactType, pactCode);
            DiyProtocol protocol = getProtocol();
            // This local shadows the field, and the new rule is returned without being written
            // back to the field here.
            Rule rule = null;
            // With no protocol, null is returned even though the option is selected.
            if (protocol != null) {
                if (!isIc) {
                    CmdPt cmd = CmdPt.getDiyCmdPt(protocol);
                    rule = Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd), diyName, effectId);
                } else {
                    CmdPtReal cmdPtReal = CmdPtReal.getDiyCmdPt(protocol);
                    // CmdPtReal.getDiyCmdPt can give null, which also leaves the result null.
                    if (cmdPtReal != null){
                        rule = Rule.toDiyRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal), diyName, effectId);
                    }
                }
            }

            return rule;
        }
        return null;
    }

}
