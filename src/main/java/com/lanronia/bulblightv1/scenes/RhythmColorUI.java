/*
 * Builds the color rule for a rhythm scene. When the option is selected, the chosen color is
 * wrapped in CmdColor, serialized as a write message for Iot's current topic, and stored in a Rule
 * alongside the raw color. An unselected option yields null, and the color is logged only when
 * logging is on.
 */
package com.lanronia.bulblightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.bulblightv1.iot.CmdColor;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {
    public RhythmColorUI(AppCompatActivity context, DeviceModel model, OnSelectChangeListener onSelectChangeListener) {
        super(context, model, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "color:" + color);
            }
            CmdColor cmd = new CmdColor(color);
            return Rule.toColorRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd), color);
        }
        return null;
    }
}
