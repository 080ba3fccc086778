/*
 * Turns the scene picked in the rhythm UI into a rule that carries an IoT write message for the
 * current topic. getRule returns null unless the item is selected, and it reuses the cached rule
 * while that rule's scene value still matches scenesValue. Otherwise it builds a scenes sub-mode
 * and asks Sku.getController for a controller that matches the SKU and soft version. With a
 * controller it sends that controller's multi-packet bytes followed by a mode command for the
 * controller's scene id; without one it sends a single mode command for the scene value.
 */
package com.lanronia.h6160.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.base2light.rhythm.ui.AbsRhythmUI;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.SubModeScenes;
import com.lanronia.h6160.iot.CmdPt;
import com.lanronia.h6160.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public class RhythmModeUI extends AbsRhythmModeUI {
    public RhythmModeUI(AppCompatActivity context, IScenes iScenes, DeviceModel device, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(context, iScenes, device, onSelectChangeListener);
    }

    public RhythmModeUI(AppCompatActivity context, List<Category> categoryList, DeviceModel device, AbsRhythmUI.OnSelectChangeListener onSelectChangeListener) {
        super(context, categoryList, device, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()){
            if(LogInfra.openLog()){
                LogInfra.Log.w(TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // A cached rule is returned only for the same scene value, so any change of
            // scenesValue builds a fresh message with a new timestamp.
            if (rule != null && rule.getScenesValue() == scenesValue) {
                return rule;
            }
            Mode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setScene(scenesValue);
            mode.subMode = subModeScenes;
            AbsMultipleControllerV14Scenes controller = Sku.getController(deviceModel.getSku(), deviceModel.versionSoft, mode);
            List<byte[]> bytes;
            CmdPt cmdPt;
            if (controller != null) {
                // The mode command for getSceneId is appended after the controller bytes, so it is
                // the last packet in the list the CmdPt carries.
                bytes = MultipleBleBytes.toBytesV1(controller);
                AbsMode sceneMode = new Mode();
                SubModeScenes controllerScenes = new SubModeScenes();
                controllerScenes.setScene(controller.getSceneId());
                sceneMode.subMode = controllerScenes;
                ModeController modeController = new ModeController(sceneMode);
                bytes.add(modeController.getValue());
                cmdPt = new CmdPt("mode", bytes);
            } else {
                AbsController absController = new ModeController(mode);
                cmdPt = new CmdPt("mode", absController.getValue());
            }
            // The transaction id is the current time in milliseconds, as a string.
            String message = Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPt);
            return Rule.toScenesRule(message, scenesRes, scenesValue);
        }
        return null;
    }
}
