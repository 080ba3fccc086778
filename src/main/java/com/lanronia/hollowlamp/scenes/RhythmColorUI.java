/*
 * Color row of the rhythm editor: when selected, it encodes the chosen color with
 * CmdColorWc.makeCmdColorWc4Color into an IoT write message and stores that message in a color
 * rule together with the raw color.
 */
package com.lanronia.hollowlamp.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.hollowlamp.iot.CmdColorWc;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {
    public RhythmColorUI(AppCompatActivity activity, DeviceModel model, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity, model, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            // The chosen color is logged at warn level only when logging is on.
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "color:" + color);
            }
            CmdColorWc cmdBrightness = CmdColorWc.makeCmdColorWc4Color(color);
            return Rule.toColorRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdBrightness), color);
        }
        // Returns null when the row is not selected.
        return null;
    }
}
