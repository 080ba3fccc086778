/*
 * Color row of the rhythm effect screen. When selected, getRule converts its color into a
 * CmdColorWc and wraps that in a write message for the current topic, keyed by the current time.
 * It returns a color rule holding both; an unselected row yields null.
 */
package com.lanronia.tablelampv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.tablelampv1.iot.CmdColorWc;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {


    public RhythmColorUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener outListener) {
        super(activity, deviceModel, outListener);
    }

    @Override
    public Rule getRule() {
         if (getSelected()) {
            // The color is logged only while LogInfra reports logging as open.
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "color:" + color);
            }
            CmdColorWc cmdColorWc = CmdColorWc.makeCmdColorWc4Color(color);
            return Rule.toColorRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdColorWc), color);
         }

        return null;
    }
}
