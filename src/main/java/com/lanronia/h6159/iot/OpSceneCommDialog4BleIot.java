/*
 * Dialog that applies a scene by id to one device, either over BLE or as a single IoT command
 * assembled in the constructor. The scene is parsed with ScenesOp.parseScenes(199, id) once for
 * the IoT command and again when BLE becomes ready. useNewScenes chooses a CmdPtReal built from
 * the parsed controller, or a CmdPt named "mode" that holds the scene's BLE packets plus a
 * trailing mode-switch packet. Over BLE the flow matches the BLE-only scene dialog: upload, then a
 * mode switch to the reported index, then the EventMode reply records the result and hides.
 */
package com.lanronia.h6159.iot;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.comm.MultipleBleBytes;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.h6159.ble.Ble;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.ModeController;
import com.lanronia.h6159.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final String sceneId;
    private CmdPt cmdPt;
    private CmdPtReal newScenesCmd;
    private final boolean useNewScenes;

    protected OpSceneCommDialog4BleIot(Context context, String deviceAddress, String deviceName, String iotTopic, String sku, String deviceId, String scenesId, boolean newScenes) {
        super(context, deviceAddress, deviceName, iotTopic, sku, deviceId);
        this.sceneId = scenesId;
        this.useNewScenes = newScenes;
        AbsMultipleControllerV14Scenes controller = ScenesOp.parseScenes(199, scenesId);
        if (controller == null) {
            // If the id does not parse, both commands stay null and getCommand() returns null.
            return;
        }
        if (newScenes) {
            newScenesCmd = CmdPtReal.getNewScenesCmdPtReal(controller);
        } else {
            // In this layout the scene's packets from toBytesV1 come first and the mode-switch
            // packet is appended last, the same order in which the BLE path sends them.
            List list = MultipleBleBytes.toBytesV1(controller);
            AbsMode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            // Here the scene index comes from the parsed controller, whereas the BLE path takes it
            // from the upload event.
            scenes.setScene(controller.getSceneId());
            mode.subMode = scenes;
            ModeController modeController = new ModeController(mode);
            list.add(modeController.getValue());
            cmdPt = new CmdPt("mode", list);
        }
    }

    public static void showSceneIotDialog(Context context, String deviceAddress, String deviceName, String iotTopic, String sku, String deviceId, String scenesId, boolean newScenes) {
        OpSceneCommDialog4BleIot dialog = new OpSceneCommDialog4BleIot(context, deviceAddress, deviceName, iotTopic, sku, deviceId, scenesId, newScenes);
        dialog.show();
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        if (useNewScenes) {
            return newScenesCmd;
        } else {
            return cmdPt;
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.bleInstance;
    }

    @Override
    protected void onBleReady() {
        // The scene is parsed again here instead of reusing the constructor's controller.
        AbsMultipleControllerV14Scenes scenes = ScenesOp.parseScenes(199, sceneId);
        getBle().startMultiControllerV1(scenes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        getBle().sendEvent(mode);
        boolean result = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes multipleNewScenes) {
        boolean result = multipleNewScenes.hasData();
        int scenesCode = multipleNewScenes.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            getBle().sendMultipleEvent(multipleNewScenes);
            AbsMode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            scenes.setScene(scenesCode);
            mode.subMode = scenes;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            updateBleResult(false);
            hide();
        }
    }

    @Override
    public void hide() {
        // Whatever path closes the dialog, a result still at 0 is logged as a failed effect apply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }
}
