/*
 * Produces the color rule for a rhythm scene. When the option is selected, the chosen color is
 * encoded as an all-segment color mode and serialized by ModeController. The bytes are then
 * wrapped in a CmdBulb and a write message on the current topic, and paired with the raw color.
 */
package com.lanronia.pact_tvlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;
import com.lanronia.pact_tvlightv2.iot.CmdBulb;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {
    public RhythmColorUI(AppCompatActivity activity, DeviceModel model, AbsRhythmUI.OnSelectChangeListener listener) {
        super(activity, model, listener);
    }


    @Override
    public Rule getRule() {
        // Returns null when the option is not selected.
        if (getSelected()) {
            if (LogInfra.openLog())
                LogInfra.Log.w(AbsRhythmUI.TAG, "color:" + color);
            AbsMode mode = new Mode();
            // Uses the factory method rather than the manual Arrays.fill of the IoT color
            // builders.
            SubModeColor subModeColor = SubModeColor.ofColorAllSegments(color);
            mode.subMode = subModeColor;
            AbsController controller = new ModeController(mode);
            CmdBulb iotCmd = new CmdBulb(controller.getValue());
            // Uses a fresh millisecond transaction id on each call.
            return Rule.toColorRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), iotCmd), color);
        }
        return null;
    }
}
