/*
 * Scenes row of the rhythm effect screen, built from either an IScenes source or a category list.
 * When selected, getRule reuses the stored rule if its scene value still equals scenesValue.
 * Otherwise it puts scenesValue in a SubModeScenes inside a Mode, turns that into a CmdPtReal, and
 * returns a scenes rule. An unselected row yields null.
 */
package com.lanronia.tablelampv1.scenes;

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
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.ModeController;
import com.lanronia.tablelampv1.ble.SubModeScenes;
import com.lanronia.tablelampv1.iot.CmdPtReal;
import com.lanronia.tablelampv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public class RhythmModeUI extends AbsRhythmModeUI {

    public RhythmModeUI(AppCompatActivity activity, IScenes iScenes,
                        DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener outListener) {
        super(activity, iScenes,deviceModel, outListener);
    }

    public RhythmModeUI(AppCompatActivity activity, List<Category> categories,
                        DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener outListener) {
        super(activity, categories,deviceModel, outListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // Matching on the scene value avoids rebuilding the command when the stored rule
            // already holds this scene.
            if (rule != null && rule.getScenesValue() == scenesValue) {
                return rule;
            }
            Mode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.sceneCode = scenesValue;
            mode.subMode = subModeScenes;
            // Support looks up a scene controller by the device's SKU for this mode; a null result
            // means none is found for that SKU.
            AbsMultipleControllerV14Scenes scenesController = Support.getSceneController(deviceModel.getSku(), mode);
            CmdPtReal cmdPtReal;
            if (scenesController != null) {
                // When a controller is found, the command comes from getNewScenesCmdPtReal.
                cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(scenesController);
            } else {

                // Otherwise the mode goes through a plain ModeController, which is wrapped in a
                // CmdPtReal.
                ModeController controller = new ModeController(mode);
                cmdPtReal = new CmdPtReal(controller);
            }

            // The rule stores scenesRes and scenesValue next to the message, so a later getRule
            // call can compare the value and reuse the rule.
            return Rule.toScenesRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal), scenesRes, scenesValue);
        }
        return null;
    }
}
