/*
 * Same scene-apply dialog flow as the 199 variant, but every parse of the scene code uses
 * ScenesOp.parseScenes with 401. The constructor fixes the command for getCommand. onBleReady
 * re-parses the string and starts the multi controller. A successful EventMultiNewScenes reply
 * switches the light to the returned scene index, and the EventMode reply reports and closes. Any
 * failure clears controllers, reports false and hides, and hide counts failures when result is 0.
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

public class OpSceneCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {
    private final String sceneCode;
    private final CmdPtReal cmdPt;

    protected OpSceneCommDialog4BleIotV1(Context context, String deviceName, String deviceAddress, String deviceSku, String deviceGoodsType, String pactCode, String sceneCode) {
        super(context, deviceName, deviceAddress, deviceSku, deviceGoodsType, pactCode);
        this.sceneCode = sceneCode;
        // The value 401 must match the one in onBleReady so the command and the controller
        // describe the same scene.
        cmdPt = CmdPtReal.getNewScenesCmdPtReal(ScenesOp.parseScenes(401, sceneCode));
    }

    public static void launch(Context context, String deviceName, String deviceAddress, String deviceSku, String deviceGoodsType, String pactCode, String sceneCode) {
        new OpSceneCommDialog4BleIotV1(context, deviceName, deviceAddress, deviceSku, deviceGoodsType, pactCode, sceneCode).show();
    }

    @Override
    public void hide() {
        // Failure is the only outcome recorded by this dialog.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        AbsMultipleControllerV14Scenes absMultipleControllerV1 = ScenesOp.parseScenes(401, sceneCode);
        getBle().startMultiControllerV1(absMultipleControllerV1);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // Reporting and hiding happen here for both outcomes, ending the dialog after the mode
        // switch.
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
        // The device's scene index, not the original string, decides which scene the sub-mode
        // selects.
        int scenesCode = eventMultipleScenes.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            getBle().sendMultipleEvent(eventMultipleScenes);
            AbsMode absMode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            absMode.subMode = subModeScenes;
            ModeController cmdController = new ModeController(absMode);
            getBle().startControllers(cmdController);
        } else {
            // Clearing before reporting keeps queued writes from running after the dialog has
            // given up.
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
