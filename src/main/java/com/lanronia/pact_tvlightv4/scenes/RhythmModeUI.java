/*
 * Builds the rule that a rhythm entry uses for a scene choice. When the entry is selected, it
 * reuses the cached rule if that rule is for the same scene value. Otherwise it builds a new one:
 * it puts the scene id into a scene sub-mode, has the mode controller encode it, wraps that as a
 * "mode" command in a write message on the current IoT topic, and keeps the scene resource and
 * value with it. An unselected entry yields null.
 */
package com.lanronia.pact_tvlightv4.scenes;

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
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SubModeScenes;
import com.lanronia.pact_tvlightv4.iot.CmdPt;
import com.solritor.base2app.infra.LogInfra;

public class RhythmModeUI extends AbsRhythmModeUI {
    public RhythmModeUI(AppCompatActivity activity, IScenes scenes, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, scenes, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // The cached rule is reused only while its scene value equals the current one, so
            // switching scenes always produces a freshly encoded command.
            if (rule != null && rule.getScenesValue() == scenesValue) {
                return rule;
            }
            AbsMode mode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneId(scenesValue);
            mode.subMode = subMode;
            AbsController modeController = new ModeController(mode);
            CmdPt cmdPt = new CmdPt("mode", modeController.getValue());
            // The current time in milliseconds, as a string, serves as the message id, so two
            // rules built at different moments carry different ids.
            return Rule.toScenesRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPt), scenesRes, scenesValue);
        }
        return null;
    }
}
