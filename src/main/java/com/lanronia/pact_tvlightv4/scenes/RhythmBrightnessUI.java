/*
 * Rhythm panel for brightness. When selected, it converts the chosen brightness into a
 * `CmdBrightness` IoT message on the current topic and returns it as a brightness `Rule`.
 */
package com.lanronia.pact_tvlightv4.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmBrightnessUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.pact_tvlightv4.iot.CmdBrightness;
import com.lanronia.pact_tvlightv4.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmBrightnessUI extends AbsRhythmBrightnessUI {
    public RhythmBrightnessUI(AppCompatActivity context, DeviceModel deviceModel,
            OnSelectChangeListener changeListener) {
        super(context, deviceModel, changeListener);
    }

    @Override
    public Rule getRule() {
        // Null while the panel is not selected, so only the chosen panel contributes a rule.
        if (getSelected()) {
            final int[] range = Support.getBrightnessRange(deviceModel.getGoodsType());
            // Scales the stored brightness onto the 20..254 range, passing the maximum before the
            // minimum.
            final int progress = NumberUtil.stepToValue(range[1], range[0],
                    this.brightness);
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "percent:" + this.brightness + "---progress:" + progress);
            }
            CmdBrightness cmdBrightness = new CmdBrightness(progress);
            String msg = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                    Iot.INSTANCE.getCurrentTopic(), cmdBrightness);
            // The rule keeps the unscaled brightness, which `RhythmEffectUI` feeds back through
            // `setBrightness` when editing.
            return Rule.toBrightnessRule(msg, this.brightness);
        }
        return null;
    }

}
