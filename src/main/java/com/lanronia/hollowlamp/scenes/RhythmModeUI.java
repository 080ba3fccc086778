/*
 * Scene-mode option of the rhythm panel that turns the selected scene into a rule carrying a
 * device write message. getRule returns null when the option is not selected. It reuses the stored
 * rule when that rule's scene value equals the current one. Otherwise it builds a new scene
 * command, through the SKU-specific scenes controller from Support when one exists, else through a
 * ModeController over a Mode that wraps SubModeScenes.
 */
package com.lanronia.hollowlamp.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeScenes;
import com.lanronia.hollowlamp.iot.CmdPtReal;
import com.lanronia.hollowlamp.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public class RhythmModeUI extends AbsRhythmModeUI {
    /**
     * Used when the device reports no supported categories and scenes come from a fixed IScenes
     * source.
     */
    public RhythmModeUI(AppCompatActivity activity, IScenes scenes, DeviceModel deviceModel, OnSelectChangeListener onSelectChangeListener) {
        super(activity, scenes, deviceModel, onSelectChangeListener);
    }

    /**
     * Used when the device model has a non-empty list of supported scene categories.
     */
    public RhythmModeUI(AppCompatActivity activity, List<Category> categories, DeviceModel deviceModel, OnSelectChangeListener onSelectChangeListener) {
        super(activity, categories, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(AbsRhythmUI.TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // Returns the existing rule unchanged when the selection has not moved, for example a
            // loaded rule with scene value 5 while scenesValue is still 5; any other value builds
            // a fresh command.
            if (rule != null && rule.getScenesValue() == scenesValue) {
                return rule;
            }
            Mode mode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneCode(scenesValue);
            mode.subMode = subMode;
            // A null result from Support sends the command through the ModeController path below.
            AbsMultipleControllerV14Scenes brController = Support.getScenesController(deviceModel.getSku(), mode);
            CmdPtReal brCmd;
            if (brController != null) {
                brCmd = CmdPtReal.getNewScenesCmdPtReal(brController);
            } else {
                ModeController controller = new ModeController(mode);
                brCmd = new CmdPtReal(controller);
            }
            // The message id is the current time in milliseconds as a string and the topic is the
            // current IoT topic; scenesRes and scenesValue are stored in the rule alongside the
            // command.
            return Rule.toScenesRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), brCmd), scenesRes, scenesValue);
        } else {
            return null;
        }
    }
}
