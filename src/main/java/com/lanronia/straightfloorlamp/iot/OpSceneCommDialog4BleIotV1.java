/*
 * Applies a scene effect described by a scene code string. It calls ScenesOp.parseScenes with 401
 * as the first argument, both for the CmdPtReal returned by getCommand and for the controller
 * started in onBleReady. Over BLE the scenes controller is sent first. The EventMultiNewScenes it
 * produces either triggers a ModeController that switches to the scene index carried by the event,
 * or ends the attempt by clearing controllers, reporting false and hiding. The EventMode reply
 * from the switch is passed to Ble, reported, and followed by hide. On hide, a result of 0 adds
 * one effect_apply_failed count.
 */
package com.lanronia.straightfloorlamp.iot;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.straightfloorlamp.ble.Ble;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.ModeController;
import com.lanronia.straightfloorlamp.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {
    private final String sceneCode;
    private final CmdPtReal cmdPtReal;

    protected OpSceneCommDialog4BleIotV1(Context context, String sku, String name, String device, String ic
            , String operateCode
            , String sceneCode) {
        super(context, sku, name, device, ic, operateCode);
        this.sceneCode = sceneCode;
        // Parsing at construction lets getCommand return a ready command before any BLE connection
        // exists.
        AbsMultipleControllerV14Scenes multipleControllerV14Scenes = ScenesOp.parseScenes(401, sceneCode);
        cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(multipleControllerV14Scenes);
    }

    public static void showDialog(Context context, String sku, String name, String device, String ic
            , String operateCode
            , String sceneCode) {
        OpSceneCommDialog4BleIotV1 dialog = new OpSceneCommDialog4BleIotV1(context, sku, name, device, ic
                , operateCode
                , sceneCode);
        dialog.show();
    }

    @Override
    public void hide() {
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "recommend_apply_effect",
                    "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // The same arguments as in the constructor, so both paths carry the same parsed scene.
        AbsMultipleControllerV14Scenes multipleControllerV14Scenes = ScenesOp.parseScenes(401, sceneCode);
        getBle().startMultiControllerV1(multipleControllerV14Scenes);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean hasData = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + hasData);
        }
        // Each mode event closes the dialog once its outcome has been reported.
        updateBleResult(hasData);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes eventMultipleNewScenes) {
        boolean hasData = eventMultipleNewScenes.hasData();
        int scenesCode = eventMultipleNewScenes.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + hasData + " ; scenesCode = " + scenesCode);
        }
        if (hasData) {
            // Ble receives the multi-scene event before the follow-up mode switch is started.
            getBle().sendMultipleEvent(eventMultipleNewScenes);
            AbsMode mode = new Mode();
            SubModeScenes modeScenes = new SubModeScenes();
            // The sub-mode carries the scene index reported by the device.
            modeScenes.sceneCode = scenesCode;
            mode.subMode = modeScenes;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // Without data no mode switch runs, and the dialog closes right after reporting false.
            getBle().clearControllers();
            updateBleResult(false);
            hide();
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdPtReal;
    }
}
