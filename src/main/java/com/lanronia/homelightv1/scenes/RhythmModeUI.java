/*
 * Turns the scene chosen on a rhythm screen into a rule carrying an IoT mode message built from a
 * scene sub-mode.
 */
package com.lanronia.homelightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.ModeController;
import com.lanronia.homelightv1.ble.SubModeScenes;
import com.lanronia.homelightv1.iot.CmdPt;
import com.solritor.base2app.infra.LogInfra;

public class RhythmModeUI extends AbsRhythmModeUI {
    public RhythmModeUI(AppCompatActivity activity, IScenes scenes, DeviceModel deviceModel,
                        OnSelectChangeListener listener) {
        super(activity, scenes, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        // A panel that is not selected returns null and adds no rule.
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // A loaded rule for the same scene value is returned as it is, keeping its original
            // message and transaction.
            if (rule != null && rule.getScenesValue() == scenesValue) {
                return rule;
            } else {
                // Otherwise the scene value goes into a SubModeScenes inside a fresh Mode;
                // ModeController encodes it, and the bytes are sent as a CmdPt named "mode", the
                // same encoding path the BLE color builders use.
                AbsMode subMode = new Mode();
                SubModeScenes scene = new SubModeScenes();
                scene.setScene(scenesValue);
                subMode.subMode = scene;
                AbsController cmd = new ModeController(subMode);
                CmdPt cmdPt = new CmdPt("mode", cmd.getValue());
                String write = Write.getWriteMsg(System.currentTimeMillis() + ""
                        , Iot.INSTANCE.getCurrentTopic(), cmdPt);
                // The rule keeps the scene resource and value, so a later getRule can match
                // scenesValue against it.
                return Rule.toScenesRule(write, scenesRes, scenesValue);
            }
        }
        return null;
    }
}
