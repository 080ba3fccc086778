/*
 * Scene-mode panel that turns the selected scene code into a scenes Rule carrying an IoT write
 * message. Its two constructors match the two ways RhythmEffectUI builds it: one whose categories
 * are set afterwards, and one that takes a device IScenes. getRule returns null when the panel is
 * not selected. It returns the existing rule unchanged while its scene value still matches, and
 * otherwise builds a new command from scenesValue.
 */
package com.lanronia.dreamcolorlightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.iot.CmdPt;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmModeUI extends AbsRhythmModeUI {
    public RhythmModeUI(AppCompatActivity context, DeviceModel deviceModel, OnSelectChangeListener changeListener) {
        super(context, deviceModel, changeListener);
    }

    public RhythmModeUI(AppCompatActivity context, IScenes iScenes, DeviceModel deviceModel, OnSelectChangeListener changeListener) {
        super(context, iScenes, deviceModel, changeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // Returning the stored rule keeps its earlier message and ids when the user kept the
            // same scene, instead of building a new message.
            if (rule != null && rule.getScenesValue() == scenesValue) {
                return rule;
            }
            // The Mode holds only a SubModeScenes with the scene code; both command paths below
            // are built from it.
            Mode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesValue);
            mode.subMode = subModeScenes;
            // The same support computation as in RhythmEffectUI, here used to choose the scene
            // controller.
            int support = Support.computeSupportLevel(1,
                    deviceModel.getSku(),
                    deviceModel.getGoodsType(),
                    1, deviceModel.versionSoft, deviceModel.versionHard, deviceModel.wifiSoftVersion, deviceModel.wifiHardVersion);
            CmdPt cmdPt;
            AbsMultipleControllerV14Scenes sceneController = Support.createSceneController(deviceModel.getSku(), mode, support);
            // When createSceneController returns null for this sku and support level, the command
            // falls back to a "mode" CmdPt holding ModeController's value.
            if (sceneController != null) {
                cmdPt = CmdPt.getNewScenesCmdPt(sceneController);
            } else {
                AbsController modeController = new ModeController(mode);
                cmdPt = new CmdPt("mode", modeController.getValue());
            }
            // The code read back here is the scenesValue set above, used to find the scene's ids
            // by sku.
            int code = subModeScenes.getSceneCode();
            CategoryV1.SceneV1 sceneV1 = ScenesM.instance.getSceneV1(deviceModel.getSku(), code);
            int sceneId = 0;
            int scenceParamId = 0;
            // If the scene is not found, sceneId and scenceParamId stay 0; otherwise the param id
            // comes from the scene's first light effect only.
            if (sceneV1 != null) {
                sceneId = sceneV1.sceneId;
                scenceParamId = sceneV1.lightEffects.get(0).scenceParamId;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "scenceParamId:" + scenceParamId);
            }
            // The message id is the current time in milliseconds as a string, sent on the current
            // IoT topic.
            return Rule.toScenesRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()),
                    Iot.INSTANCE.getCurrentTopic(), cmdPt), scenesRes, scenesValue, sceneId, scenceParamId);
        }
        return null;
    }
}
