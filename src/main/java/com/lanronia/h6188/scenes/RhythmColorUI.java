/*
 * Color row of the rhythm effect screen. When selected, getRule wraps the inherited color in a
 * CmdColor IoT write message and returns it as a color rule.
 */
package com.lanronia.h6188.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6188.iot.CmdColor;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI{

    public RhythmColorUI(AppCompatActivity context, DeviceModel device, OnSelectChangeListener onSelectChangeListener) {
        super(context, device, onSelectChangeListener);
    }
    @Override
    public Rule getRule() {
        // Stays null if the row is not selected, meaning this row contributes no rule. The color
        // is logged only when logging is enabled.
        Rule rule = null;
        if(getSelected()){
            if (LogInfra.openLog())LogInfra.Log.w(AbsRhythmUI.TAG,"color:"+color);

            rule = Rule.toColorRule(Write.getWriteMsg("" + System.currentTimeMillis(), Iot.INSTANCE.getCurrentTopic(), new CmdColor(color)),color);
        }
        return rule;
    }

}
