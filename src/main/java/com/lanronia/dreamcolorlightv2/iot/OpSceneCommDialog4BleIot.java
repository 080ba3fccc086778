/*
 * Applies a scene, given as a scene code string, to a light while a dialog is shown. The string is
 * parsed with ScenesOp.parseScenes and the value 199, both for the command returned by getCommand
 * and for the Bluetooth controller started in onBleReady. The EventMultiNewScenes reply triggers a
 * mode controller that selects the scene index the device returned. The EventMode reply to that
 * then reports the result and closes the dialog. A failure at either step reports false and hides
 * at once, and hide records a failure count when result is 0.
 */
package com.lanronia.dreamcolorlightv2.iot;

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
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final String sceneCode;
    private final CmdPtReal cmdPt;

    protected OpSceneCommDialog4BleIot(Context context, String deviceName, String deviceAddress, String deviceSku, String deviceGoodsType, String pactCode, String sceneCode) {
        super(context, deviceName, deviceAddress, deviceSku, deviceGoodsType, pactCode);
        this.sceneCode = sceneCode;
        // parseScenes also runs again in onBleReady, so the command fixed here and the controller
        // sent later are separate objects parsed from the same string.
        cmdPt = CmdPtReal.getNewScenesCmdPtReal(ScenesOp.parseScenes(199, sceneCode));
    }

    public static void launch(Context context, String deviceName, String deviceAddress, String deviceSku, String deviceGoodsType, String pactCode, String sceneCode) {
        new OpSceneCommDialog4BleIot(context, deviceName, deviceAddress, deviceSku, deviceGoodsType, pactCode, sceneCode).show();
    }

    @Override
    public void hide() {
        // Only result 0 is counted; successful applies record nothing here.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        AbsMultipleControllerV14Scenes absMultipleControllerV1 = ScenesOp.parseScenes(199, sceneCode);
        getBle().startMultiControllerV1(absMultipleControllerV1);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // This handler closes the dialog whether the mode switch succeeded or not, so it is the
        // normal end of the flow.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes eventMultipleScenes) {
        boolean result = eventMultipleScenes.hasData();
        // The sub-mode below uses this index from the device's reply, not the sceneCode string the
        // dialog was built with.
        int scenesCode = eventMultipleScenes.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            // Both the multi event and the mode switch go through the same Ble instance; the
            // switch's outcome arrives in onEventMode.
            getBle().sendMultipleEvent(eventMultipleScenes);
            AbsMode absMode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            absMode.subMode = subModeScenes;
            ModeController cmdController = new ModeController(absMode);
            getBle().startControllers(cmdController);
        } else {
            // Pending controllers are cleared first, so nothing is still queued when the dialog
            // reports failure and closes.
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
