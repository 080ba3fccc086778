/*
 * Produces the brightness rule for a rhythm scene. When the option is selected, the chosen
 * brightness is converted through Support's range into a CmdBrightness write message. The rule
 * carries both that message and the unconverted brightness.
 */
package com.lanronia.pact_tvlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.pact_tvlightv2.iot.CmdBrightness;
import com.lanronia.pact_tvlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {
    public RhythmBrightnessUI(AppCompatActivity activity, DeviceModel model, AbsRhythmUI.OnSelectChangeListener listener) {
        super(activity, model, listener);
    }


    @Override
    public Rule getRule() {
        // An unselected option gives no rule and returns null.
        if (getSelected()) {
            int[] range = Support.getBrightnessRange(deviceModel.getGoodsType());
            // Support's range is passed high end first, 254 and then 20, to stepToValue.
            int progress = NumberUtil.stepToValue(range[1], range[0], brightness);
            if (LogInfra.openLog())
                LogInfra.Log.w(AbsRhythmUI.TAG, "percent:" + brightness + "---progress:" + progress);
            CmdBrightness iotCmd = new CmdBrightness(progress);
            // The transaction id is the current time in milliseconds, so each call builds a new
            // message.
            return Rule.toBrightnessRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), iotCmd), brightness);
        }
        return null;
    }
}
