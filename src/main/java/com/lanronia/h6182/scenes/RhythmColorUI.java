/*
 * Turns the color row of the rhythm editor into a Rule. When the row is selected, getRule logs the
 * inherited color if logging is on. It then wraps the color in CmdColor, serializes an IoT write
 * message and returns it as a color rule.
 */
package com.lanronia.h6182.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6182.iot.CmdColor;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {
    public RhythmColorUI(AppCompatActivity context, DeviceModel model, AbsRhythmUI.OnSelectChangeListener listener) {
        super(context, model, listener);
    }

    @Override
    public Rule getRule() {
        // When the row is not selected the method returns null, and the caller is left to skip it.
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "color:" + color);
            }
            // The color int is passed as is, with no conversion, matching the packed value
            // ColorCmdBuilder builds from RGB.
            CmdColor cmdColor = new CmdColor(color);
            String cmd = Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(), cmdColor);
            // The raw color is stored so RhythmEffectUI can restore it through setColor.
            return Rule.toColorRule(cmd, color);
        }
        return null;
    }
}
