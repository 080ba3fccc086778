/*
 * Builds the scene rule for a selected rhythm-mode item, and returns null when the item is not
 * selected. It wraps the chosen scene code in a mode, then uses the device's support flag to pick
 * between a scenes-controller command and a plain mode-controller command. That command is
 * serialized into an IoT write message. The rule also carries the scene id and parameter id looked
 * up for the device SKU and scene code, and a cached rule is returned unchanged while its scene
 * value still matches.
 */
package com.lanronia.dreamcolorlightv2.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv2.iot.CmdPtReal;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class RhythmModeUI extends AbsRhythmModeUI {
    public RhythmModeUI(AppCompatActivity activity, IScenes scenes, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener listener) {
        super(activity, scenes, deviceModel, listener);
    }

    public RhythmModeUI(AppCompatActivity activity, DeviceModel deviceModel, AbsRhythmUI.OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // Reuses the inherited rule field when its scene value equals the current selection,
            // so the message keeps the timestamp from when that rule was first built.
            if (rule != null && rule.getScenesValue() == scenesValue) return rule;
            Mode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesValue);
            mode.subMode = subModeScenes;
            int goodsType = deviceModel.getGoodsType();
            // The support flag comes from goods type, software version, pact code and SKU, and it
            // decides below whether a scenes controller exists for this device.
            int supportFlag = Support.getSupportFlag(goodsType, deviceModel.versionSoft, deviceModel.pactCode, deviceModel.getSku());
            AbsMultipleControllerV14Scenes v14Scenes = Support.createScenesController(deviceModel.getSku(), mode, supportFlag);
            CmdPtReal cmdPtReal;
            // A null scenes controller sends the device down the plain ModeController path
            // instead.
            if (v14Scenes != null) {
                cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(v14Scenes);
            } else {
                ModeController controller = new ModeController(mode);
                cmdPtReal = new CmdPtReal(controller);
            }
            // This reads back the code set on the sub mode above, so it equals scenesValue.
            int sceneCode = subModeScenes.getSceneCode();
            CategoryV1.SceneV1 scenesV1 = ScenesM.instance.getSceneV1(deviceModel.getSku(), sceneCode);
            // Both ids stay 0 when no scene entry exists for this SKU and code.
            int sceneId = 0, scenceParamId = 0;
            if (scenesV1 != null) {
                sceneId = scenesV1.sceneId;
                // Only the first light effect's parameter id is used.
                scenceParamId = scenesV1.lightEffects.get(0).scenceParamId;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "scenceParamId:" + scenceParamId);
            }
            // When no command object was built, the method falls through to return null.
            if (cmdPtReal != null) {
                // The first argument is the current time in milliseconds as a string, and the
                // topic is the one the IoT connection currently holds.
                String writeMsg = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPtReal);
                return Rule.toScenesRule(writeMsg, scenesRes, scenesValue, sceneId, scenceParamId);
            }
        }
        return null;
    }
}
