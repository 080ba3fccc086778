/*
 * Builds the rule that applies a selected scene to the lamp within the rhythm settings. The three
 * constructors only pass their arguments to the base rhythm UI. getRule reads the selection state
 * and the scene value and resource fields kept by that base class. When selected, it wraps a
 * "mode" command in an IoT write message for the current topic and turns it into a scenes rule,
 * reusing the cached rule while its scene value still matches.
 */
package com.lanronia.h6159.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmModeUI;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.ModeController;
import com.lanronia.h6159.ble.SubModeScenes;
import com.lanronia.h6159.iot.CmdPt;
import com.lanronia.h6159.sku.Sku;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public class RhythmModeUI extends AbsRhythmModeUI {
    public RhythmModeUI(AppCompatActivity activity, IScenes scenes, DeviceModel deviceModel, OnSelectChangeListener onSelectChangeListener) {
        super(activity, scenes, deviceModel, onSelectChangeListener);
    }

    public RhythmModeUI(AppCompatActivity activity, DeviceModel deviceModel, RhythmEffectUI rhythmEffectUI) {
        super(activity, deviceModel, rhythmEffectUI);
    }

    public RhythmModeUI(AppCompatActivity activity, List<Category> categories, DeviceModel deviceModel, OnSelectChangeListener onSelectChangeListener) {
        super(activity, categories, deviceModel, onSelectChangeListener);
    }

    @Override
    public Rule getRule() {
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "code:" + scenesValue + "---effectRes:" + scenesRes);
            }
            // A new rule is built only when none is cached or the cached one holds another scene
            // value; otherwise the cached rule is returned unchanged.
            if(rule == null || rule.getScenesValue() != scenesValue) {
                Mode mode = new Mode();
                SubModeScenes subModeScenes = new SubModeScenes();
                subModeScenes.setScene(scenesValue);
                mode.subMode = subModeScenes;
                CmdPt cmdPt;
                // With a non-null controller, its data is turned into a list of byte packets and
                // one more mode command, naming the controller's scene id, is appended, so the
                // whole list goes out as one "mode" command. With null, a single mode command
                // carrying the scene value is sent instead.
                AbsMultipleControllerV14Scenes scenesController = Sku.createScenesController(deviceModel.getSku(), deviceModel.versionSoft, mode);
                if(scenesController != null) {
                    List<byte[]> mList = MultipleBleBytes.toBytesV1(scenesController);
                    AbsMode mode0 = new Mode();
                    SubModeScenes subModeScenes0 = new SubModeScenes();
                    subModeScenes0.setScene(scenesController.getSceneId());
                    mode0.subMode = subModeScenes0;
                    mList.add(new ModeController(mode0).getValue());
                    cmdPt = new CmdPt("mode", mList);
                } else {
                    ModeController controller = new ModeController(mode);
                    cmdPt = new CmdPt("mode", controller.getValue());
                }
                // The current time in milliseconds serves as the transaction id of the write
                // message.
                return Rule.toScenesRule(Write.getWriteMsg(String.valueOf(System.currentTimeMillis()), Iot.INSTANCE.getCurrentTopic(), cmdPt), this.scenesRes, this.scenesValue);
            } else {
                return rule;
            }
        }
        // Returns null when this item is not selected.
        return null;
    }

}
