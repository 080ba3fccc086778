/*
 * Turns the scene row of the rhythm editor into a Rule. When the row is selected, getRule either
 * reuses the rule that was loaded for the same scene value or builds a new one. A new rule encodes
 * the scene as BLE mode bytes, wraps those bytes in a CmdPt "mode" payload and serializes them as
 * an IoT write message. The message is stored together with the scene's resource and value.
 */
package com.lanronia.h6182.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.ModeController;
import com.lanronia.h6182.ble.SubModeScenes;
import com.lanronia.h6182.iot.CmdPt;
import com.solritor.base2app.infra.LogInfra;

public class RhythmModeUI extends AbsRhythmModeUI {

    public RhythmModeUI(AppCompatActivity context, IScenes scenes, DeviceModel model, AbsRhythmUI.OnSelectChangeListener listener) {
        super(context, scenes, model, listener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // If the loaded rule already has the chosen scene value, it is returned unchanged,
            // keeping its original command string instead of building a new one with a new
            // timestamp.
            if (rule != null && rule.getScenesValue() == scenesValue) {
                return rule;
            }

            // The scene value is carried by the same Mode and ModeController encoding the BLE
            // builders use, so the IoT payload holds those bytes.
            AbsMode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            scenes.setScene(scenesValue);
            mode.subMode = scenes;
            AbsController controller = new ModeController(mode);
            // The controller's bytes are sent under the "mode" key of a CmdPt, not as a dedicated
            // command type.
            CmdPt cmdPt = new CmdPt("mode", controller.getValue());

            String cmd = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(),
                    cmdPt);
            // The rule keeps scenesRes and scenesValue next to the command, so RhythmEffectUI can
            // hand the rule back through setRule and the check above can match it.
            return Rule.toScenesRule(cmd, scenesRes, scenesValue);
        }
        return null;
    }
}
