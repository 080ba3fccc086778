/*
 * Applies a shared scene effect by sceneId in the same two-step way as the parseVersion 1 dialog,
 * but is launched for parseVersion 2 and parses scenes with the code 401. The constructor turns
 * the parsed scenes into the command returned by getCommand, and onBleReady parses again to start
 * the BLE multi-controller. A successful EventMultiNewScenes reply is forwarded and then switches
 * the lamp into scene mode using the index it reports. The next EventMode reply reports the
 * outcome and closes the dialog. A failed scene reply clears controllers, reports false and closes
 * right away. On hide, a result of 0 is counted as a failed apply.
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

public class OpSceneCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {
    private final String sceneId;
    private final CmdPtReal cmdPt;

    protected OpSceneCommDialog4BleIotV1(Context context, String address, String bleName, String topic, String sku, String deviceId, String sceneId) {
        super(context, address, bleName, topic, sku, deviceId);
        this.sceneId = sceneId;
        // The code 401 must match the one in onBleReady, so that the command and the BLE path
        // agree on the parsed scene.
        AbsMultipleControllerV14Scenes mult = ScenesOp.parseScenes(401, sceneId);
        CmdPtReal scenesCmdPt = CmdPtReal.getNewScenesCmdPtReal(mult);
        this.cmdPt = scenesCmdPt;
    }

    public static void launch(Context context, String address, String bleName, String topic, String sku, String deviceId, String sceneId) {
        new OpSceneCommDialog4BleIotV1(context, address, bleName, topic, sku, deviceId, sceneId).show();
    }

    @Override
    public void hide() {
        // A result of 0 counts as a failure; successes are not recorded by this dialog.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Each time BLE is ready, a new controller is parsed from sceneId.
        AbsMultipleControllerV14Scenes m = ScenesOp.parseScenes(401, sceneId);
        getBle().startMultiControllerV1(m);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.shared;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        // The event is passed back to the shared Ble before the result is taken from it.
        getBle().sendEvent(mode);
        //返回值true代表成功
        boolean result = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
        // Closing here ends the success path, after the mode switch has been answered.
        hide();
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes mult) {
        boolean result = mult.hasData();
        // The sceneCode comes from the reply's scene index rather than from sceneId.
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
            // Clearing controllers stops the mode switch from being sent after a failed scene
            // write, and the dialog then closes without a mode reply.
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
