/*
 * Rhythm-scene color option. When selected, it builds an IoT color message in one of two formats
 * and returns it as a color Rule that also keeps the chosen color. Devices whose version Support
 * accepts get CmdColorWc, and others get the plain CmdColor.
 */
package com.lanronia.stringlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.stringlightv2.iot.CmdColor;
import com.lanronia.stringlightv2.iot.CmdColorWc;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {

    public RhythmColorUI(AppCompatActivity act, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(act, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "color:" + color);
            }
            int goodsType = deviceModel.getGoodsType();
            int pactType = deviceModel.pactType;
            int pactCode = deviceModel.pactCode;
            AbsCmd cmd;
            if (Support.isVersionSupported(deviceModel.getSku(), goodsType, pactType, pactCode)) {
                // This path uses CmdColorWc.makeCmdColorWc4Color, not the
                // SubModeColor.ofColor(...).toCmdWc() call used in IotColorCmdBuilderV1.
                cmd = CmdColorWc.makeCmdColorWc4Color(color);
            } else {
                cmd = new CmdColor(color);
            }
            // The id is the current time as a string, and the topic is the global current one, not
            // taken from deviceModel.
            return Rule.toColorRule(Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmd), color);
        }
        // Null when the option is not selected.
        return null;
    }
}
