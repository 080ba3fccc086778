/*
 * Rhythm panel for colors. When selected, it builds a color sub-mode, wraps the `ModeController`
 * value in a `CmdPt` under "mode", and writes it to the current IoT topic as a color `Rule`.
 */
package com.lanronia.pact_tvlightv4.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SubModeColor;
import com.lanronia.pact_tvlightv4.iot.CmdPt;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {
    public RhythmColorUI(AppCompatActivity context, DeviceModel deviceModel,
            OnSelectChangeListener changeListener) {
        super(context, deviceModel, changeListener);
    }

    @Override
    public Rule getRule() {
        // Returns null when unselected, leaving the rule to another panel.
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "color:" + this.color);
            }
            final AbsMode mode = new Mode();
            // Same mode construction as the scene color builders, so rhythm and scene commands for
            // a color carry the same mode value.
            mode.subMode= SubModeColor.fromColor(this.color);
            final AbsController controller = new ModeController(mode);
            CmdPt cmdPt = new CmdPt("mode",controller.getValue());
            // The timestamp becomes the transaction id, so each call produces a new message text.
            String msg = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                    Iot.INSTANCE.getCurrentTopic(),
                    cmdPt);
            // The rule also keeps the color so that RhythmEffectUI can restore it through
            // setColor.
            return Rule.toColorRule(msg, this.color);
        }
        return null;
    }
}
