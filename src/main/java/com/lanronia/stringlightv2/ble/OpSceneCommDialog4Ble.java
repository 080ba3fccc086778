/*
 * Dialog that applies a recommended scene to the light over BLE and closes on the device's answer.
 * onBleReady turns the sceneValue string into a V1 multi-scene controller through
 * ScenesOp.parseScenes and starts it. A successful EventMultiNewScenes answer is forwarded, then a
 * mode write selects the scene by the index that answer carries. The EventMode answer to that
 * write sets the result and closes the dialog. A failed answer clears the controllers and closes
 * with false, and hide counts a result of 0 as a failed effect apply.
 */
package com.lanronia.stringlightv2.ble;

import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final String sceneValue;

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    protected OpSceneCommDialog4Ble(Context context, String commandId, String topic, String sceneValue) {
        super(context, commandId, topic);
        this.sceneValue = sceneValue;
    }

    public static void showSceneDialog(Context context, String commandId, String topic, String sceneValue) {
        OpSceneCommDialog4Ble dialog = new OpSceneCommDialog4Ble(context, commandId, topic, sceneValue);
        dialog.show();
    }

    @Override
    public void hide() {
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        AbsMultipleControllerV14Scenes controllerV14Scenes = ScenesOp.parseScenes(199, sceneValue);
        getBle().startMultiControllerV1(controllerV14Scenes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        // The result is stored before hide, which reads it for the failure record.
        updateResult(result);
        this.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes eventMultiNewScenes) {
        boolean result = eventMultiNewScenes.hasData();
        // sceneIndex from the answer becomes the scene code of the following mode write.
        int scenesCode = eventMultiNewScenes.sceneIndex;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        if (result) {
            getBle().sendMultipleEvent(eventMultiNewScenes);
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            mode.subMode = subModeScenes;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // On failure no mode write is started: the controllers are cleared and the dialog
            // closes with a false result.
            getBle().clearControllers();
            updateResult(false);
            this.hide();
        }
    }
}
