/*
 * Applies a shared scene effect, identified by sceneId, from a dialog. It is launched for scene
 * effects whose parseVersion is 1. The scene string is parsed with ScenesOp.parseScenes under the
 * code 199, once to build the command returned by getCommand and again when BLE becomes ready. The
 * BLE path runs in two steps: a successful EventMultiNewScenes reply is forwarded and starts a
 * mode controller for the reported scene index, and the following EventMode reply reports the
 * final outcome and hides the dialog. A failed first step reports false and hides at once. On
 * hide, a result of 0 is counted as a failed apply.
 */
package com.lanronia.tablelampv1.iot;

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
import com.lanronia.tablelampv1.ble.Ble;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.ModeController;
import com.lanronia.tablelampv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final String sceneId;
    private final CmdPtReal cmdPt;

    protected OpSceneCommDialog4BleIot(Context context, String address, String bleName, String topic, String sku, String deviceId, String sceneId) {
        super(context, address, bleName, topic, sku, deviceId);
        this.sceneId = sceneId;
        // This parse and the one in onBleReady both use the code 199 and the same sceneId, so the
        // command and the BLE controller describe the same scene.
        AbsMultipleControllerV14Scenes mult = ScenesOp.parseScenes(199, sceneId);
        CmdPtReal scenesCmdPt = CmdPtReal.getNewScenesCmdPtReal(mult);
        this.cmdPt = scenesCmdPt;
    }

    public static void launch(Context context, String address, String bleName, String topic, String sku, String deviceId, String sceneId) {
        new OpSceneCommDialog4BleIot(context, address, bleName, topic, sku, deviceId, sceneId).show();
    }

    @Override
    public void hide() {
        // Only failures are recorded here; a result of 0 is taken as failure.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // A new controller is parsed each time BLE becomes ready instead of reusing the
        // constructor's parse.
        AbsMultipleControllerV14Scenes m = ScenesOp.parseScenes(199, sceneId);
        getBle().startMultiControllerV1(m);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.shared;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        // The mode event is handed back to the shared Ble before its outcome is read.
        getBle().sendEvent(mode);
        //返回值true代表成功
        boolean result = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
        // The mode reply is the last step of the success path, so the dialog closes here whether
        // it succeeded or not.
        hide();
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes mult) {
        boolean result = mult.hasData();
        // The scene index in the reply, not sceneId, becomes the sceneCode of the mode switch.
        int scenesCode = mult.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            getBle().sendMultipleEvent(mult);
            AbsMode modeFormat = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.sceneCode = scenesCode;
            modeFormat.subMode = subModeScenes;
            ModeController modeController = new ModeController(
                    modeFormat
            );
            getBle().startControllers(modeController);
        } else {
            // On failure, pending controllers are cleared so that no mode switch follows, and the
            // dialog closes without waiting for a mode reply.
            getBle().clearControllers();
            updateBleResult(false);
            hide();
        }
    }

    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return cmdPt;
    }
}
