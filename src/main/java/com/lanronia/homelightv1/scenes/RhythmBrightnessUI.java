/*
 * Turns the brightness chosen on a rhythm screen into a rule that carries an IoT brightness
 * message.
 */
package com.lanronia.homelightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.util.NumUtil;
import com.lanronia.homelightv1.iot.CmdBrightness;
import com.lanronia.homelightv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {

    public RhythmBrightnessUI(AppCompatActivity activity, DeviceModel deviceModel,
                              OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        // Returns null when this panel is not selected, so it adds no rule.
        if (getSelected()) {
            int[] brightnessRange = Support.getBrightnessRange(deviceModel.getGoodsType());
            // The command gets brightness converted to the device range, upper bound 254 first and
            // lower bound 20 second, while the rule keeps the unconverted value, which
            // RhythmEffectUI passes back to setBrightness when the rule is reopened.
            int progress = NumUtil.calculateProgress(brightnessRange[1], brightnessRange[0], brightness);
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "percent:" + brightness + "---progress:" + progress);
            }
            CmdBrightness cmd = new CmdBrightness(progress);
            // The transaction is the current time in milliseconds, and the topic is whatever
            // Iot.INSTANCE reports at this moment.
            String write = Write.getWriteMsg(System.currentTimeMillis() + ""
                    , Iot.INSTANCE.getCurrentTopic(), cmd);
            return Rule.toBrightnessRule(write, brightness);
        }
        return null;
    }
}
