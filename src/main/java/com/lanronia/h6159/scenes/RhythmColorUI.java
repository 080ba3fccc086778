/*
 * Supplies the color row of the rhythm editor. When selected, it builds a color rule from an IoT
 * write message and the raw color. Otherwise it returns null.
 */
package com.lanronia.h6159.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6159.iot.CmdColor;
import com.lanronia.h6159.iot.CmdColorWc;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {
    public RhythmColorUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(activity,deviceModel,onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if(getSelected()){
            // Logging of the chosen color only happens when LogInfra logging is on.
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG,"color:" + color);
            }
            AbsCmd cmdColor;
            // Bk-capable devices get the CmdColorWc color command, and others get CmdColor. Both
            // paths take the same color value.
            if (OldRgbBkUtil.isBkSupported(deviceModel.getSku(), deviceModel.pactType, deviceModel.pactCode)){
                cmdColor = CmdColorWc.makeCmdColorWc4Color(color);
            }else {
                cmdColor = new CmdColor(color);
            }
            // The rule keeps the color next to the message, so the editor can show it again
            // without parsing the command.
            return Rule.toColorRule(Write.getWriteMsg(System.currentTimeMillis() + "", Iot.INSTANCE.getCurrentTopic(),
                    cmdColor), color);
        }
        return null;
    }
}
