/*
 * Rhythm UI for a single color. When the option is selected, getRule encodes the color chosen in
 * the base class as an IoT command, wraps it in a write message for the current topic, and returns
 * a color Rule. The command is picked by the device's scene control support, the same way the IoT
 * color builder picks it.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.iot.CmdBulb;
import com.lanronia.dreamcolorlightv1.iot.CmdColorWc;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {


    public RhythmColorUI(AppCompatActivity mContext, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(mContext, deviceModel, onSelectChangeListener);

    }

    @Override
    public Rule getRule() {
        Rule rule = null;
        // When the option is not selected, null is returned without building anything.
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "color:" + color);
            }

            AbsCmd absCmd;
            boolean isSupport = Support.isSceneControlSupported(deviceModel.getSku(), deviceModel.getGoodsType(), deviceModel.pactType, deviceModel.pactCode);
            // Supported devices get a CmdColorWc made from the color. All others get a CmdBulb
            // wrapping the bytes of a ModeController color mode.
            if (isSupport) {
                absCmd = CmdColorWc.makeCmdColorWc4Color(color);
            } else {
                // Unlike the IoT color builder, this fallback uses SubModeColor.ofSingleColor
                // rather than filling enabled by hand.
                SubModeColor subModeColor = SubModeColor.ofSingleColor(color);
                AbsMode absMode = new Mode();
                absMode.subMode = subModeColor;
                AbsController absController = new ModeController(absMode);
                absCmd = new CmdBulb(absController.getValue());
            }
            String writeMsg = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), absCmd);
            // The rule holds both the message, keyed by the current time, and the color it
            // encodes.
            rule = Rule.toColorRule(writeMsg, color);
        }
        return rule;
    }
}
