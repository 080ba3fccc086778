/*
 * Dialog that applies a scene by id. When Bluetooth is ready, ScenesOp turns the id into a
 * multiple-channel controller. A positive EventMultiNewScenes then sets a scenes mode with the
 * reported scene index, and the EventMode reply decides the result and closes. A failed scenes
 * reply clears the controllers and closes immediately; a result of 0 is counted as an apply
 * failure on hide.
 */
package com.lanronia.carlightv1.ble;

import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4Ble extends AbsOpCommDialog4Ble {

    private final String sceneId;

    protected OpSceneCommDialog4Ble(Context context, String deviceName, String sku, String sceneId) {
        super(context, deviceName, sku);
        this.sceneId = sceneId;
    }

    public static void showDialog(Context context, String deviceName, String sku, String sceneId) {
        OpSceneCommDialog4Ble opSceneCommDialog4Ble = new OpSceneCommDialog4Ble(context, deviceName, sku, sceneId);
        opSceneCommDialog4Ble.show();
    }

    @Override
    public void hide() {
        if (this.result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // The controller comes from the parsed sceneId and is started on the V1 multiple path,
        // unlike the DIY dialog, which uses startMultiController.
        AbsMultipleControllerV14Scenes multipleControllerV14 = ScenesOp.parseScenes(0X00C7, sceneId);
        getBle().startMultiControllerV1(multipleControllerV14);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean result = event.hasData();
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        if (result) {
            getBle().sendMultipleEvent(event);
            Mode mode = new Mode();
            SubModeScenes subMode = new SubModeScenes();
            subMode.setSceneCode(scenesCode);
            mode.subMode = subMode;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
