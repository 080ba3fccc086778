/*
 * Applies a recommended scene to the light. The scene code string is parsed by
 * ScenesOp.parseScenes with the fixed argument 199 into a multi-controller. This happens once in
 * the constructor to build the IoT CmdPt and again in onBleReady for a fresh BLE controller. Over
 * BLE, a scene event with data is forwarded to Ble and starts a mode controller set to the scene
 * index the device returned; the mode event that follows stores the result and hides the dialog. A
 * scene event without data clears controllers, stores false and hides. hide counts a failed apply
 * when result is still 0.
 */
package com.lanronia.stringlightv2.iot;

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
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐的灯效
 */
public class OpSceneCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final String sceneCode;
    private final CmdPt cmdPt;

    protected OpSceneCommDialog4BleIot(Context context, String device, String deviceName, String sku, String versionHard, String versionSoft, String sceneCode) {
        super(context, device, deviceName, sku, versionHard, versionSoft);

        this.sceneCode = sceneCode;
        // Parsed here so getCommand can return a ready command with no further work.
        this.cmdPt = CmdPt.getNewScenesCmdPt(ScenesOp.parseScenes(199, sceneCode));
    }

    public static void showSceneDialog(Context context, String device, String deviceName, String sku, String versionHard, String versionSoft,
                                       String sceneCode
    ) {
        new OpSceneCommDialog4BleIot(context, device, deviceName, sku, versionHard, versionSoft, sceneCode)
                .show();
    }

    @Override
    public void hide() {
        // A result of 0 at close is counted as a failed apply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        AbsMultipleControllerV14Scenes controller = ScenesOp.parseScenes(199, sceneCode);
        getBle().startMultiControllerV1(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode modeEvent) {
        // The event is forwarded to Ble before its result is stored.
        getBle().sendEvent(modeEvent);
        boolean result = modeEvent.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes multipleNewScenesEvent) {
        boolean hasData = multipleNewScenesEvent.hasData();
        // The scene index comes from the device event, not from the sceneCode string given to the
        // dialog.
        int scenesCode = multipleNewScenesEvent.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + hasData + " ; scenesCode = " + scenesCode);
        }
        if (hasData) {
            getBle().sendMultipleEvent(multipleNewScenesEvent);
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // Failure ends the flow: controllers are cleared, false is stored, and the dialog
            // closes.
            getBle().clearControllers();
            updateBleResult(false);
            hide();
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdPt;
    }
}
