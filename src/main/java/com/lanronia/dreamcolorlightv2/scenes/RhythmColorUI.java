/*
 * Rhythm rule editor for a single colour. When selected, getRule builds a colour CmdColorWc write
 * message for the current topic and returns it as a colour rule carrying that colour; otherwise it
 * returns null.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.dreamcolorlightv2.iot.CmdColorWc;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {

    public RhythmColorUI(AppCompatActivity ctx, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener l) {
        super(ctx, deviceModel, l);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "color:" + color);
            }
            CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(color);
            String writeMsg = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdColorWc);
            // The colour is stored alongside the message, which lets a saved rule restore the
            // colour picker through setColor.
            return Rule.toColorRule(writeMsg, color);
        }
        return null;
    }
}
