/*
 * Scene panel for the rhythm editor that turns the chosen scene into a Rule carrying an IoT write
 * message. getRule returns null when the panel is not selected. It reuses the existing rule while
 * its scene value still matches and otherwise builds a fresh mode command.
 */
package com.lanronia.pact_tvlightv2.scenes;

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
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.SubModeScenes;
import com.lanronia.pact_tvlightv2.iot.CmdPt;
import com.solritor.base2app.infra.LogInfra;

public class RhythmModeUI extends AbsRhythmModeUI {
    public RhythmModeUI(AppCompatActivity mActivity, IScenes iScenes, DeviceModel deviceModel, OnSelectChangeListener onSelectChangeListener) {
        super(mActivity, iScenes, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()){
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // A new rule is built when there is no prior rule or the selected scene differs from
            // the stored one: stored 3 and selected 5 builds a new message, while stored 5 and
            // selected 5 returns the stored rule with its original message.
            if (null == rule || rule.getScenesValue() != scenesValue) {
                AbsMode mode = new Mode();
                SubModeScenes subMode = new SubModeScenes();
                subMode.setScene(scenesValue);
                mode.subMode = subMode;
                AbsController controller = new ModeController(mode);
                // The scene is set as the sub-mode of a Mode, ModeController turns that into the
                // command value, and it is sent under the "mode" name. getWriteMsg gets the
                // current time in milliseconds as text together with the current IoT topic.
                CmdPt cmd = new CmdPt("mode", controller.getValue());
                return Rule.toScenesRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmd), scenesRes, scenesValue);
            }
            return rule;
        }
        return null;
    }
}
