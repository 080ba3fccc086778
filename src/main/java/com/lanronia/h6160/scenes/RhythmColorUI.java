/*
 * Turns the color picked in the rhythm UI into a color Rule that carries a prebuilt IoT write
 * message.
 */
package com.lanronia.h6160.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.h6160.iot.CmdColor;
import com.lanronia.h6160.iot.CmdColorWc;

public class RhythmColorUI extends AbsRhythmColorUI {

    public RhythmColorUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        // Returns null when not selected. Old Bk devices get a CmdColorWc from
        // makeCmdColorWc4Color, and others get a plain CmdColor. Both embed the same color, which
        // is also stored in the Rule next to the message.
        if (getSelected()) {
            AbsCmd cd;
            boolean isOldRgbBk = OldRgbBkUtil.isBkSupported(deviceModel.getSku(), deviceModel.pactType, deviceModel.pactCode);
            if (isOldRgbBk) {
                cd = CmdColorWc.makeCmdColorWc4Color(color);
            } else {
                cd = new CmdColor(color);
            }
            String write = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cd);
            return Rule.toColorRule(write, color);
        }
        return null;
    }
}
