/*
 * BLE-only dialog that applies a scene by its id. When BLE is ready, ScenesOp.parseScenes builds a
 * multi-packet controller from the id with the fixed value 199. The EventMultiNewScenes reply, if
 * it has data, is forwarded and followed by a mode switch to the reported scene index. The
 * EventMode reply to that switch records the result and closes the dialog. A failed upload clears
 * pending controllers and closes at once, and any close with result 0 logs a failed effect apply.
 */
package com.lanronia.h6159.iot;

import android.content.Context;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewScenes;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.lanronia.h6159.ble.Ble;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.ModeController;
import com.lanronia.h6159.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final String sceneId;

    protected OpSceneCommDialog4Ble(Context context, String address, String bleName, String sceneId) {
        super(context, address, bleName);
        this.sceneId = sceneId;
    }

    public static void showSceneDialog(Context context, String address, String bleName, String sceneId) {
        OpSceneCommDialog4Ble dialog = new OpSceneCommDialog4Ble(context, address, bleName, sceneId);
        dialog.show();
    }

    @Override
    protected AbsBle getBle() {
        return Ble.bleInstance;
    }

    @Override
    protected void onBleReady() {
        AbsMultipleControllerV14Scenes controller = ScenesOp.parseScenes(199, sceneId);
        getBle().startMultiControllerV1(controller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        getBle().sendEvent(mode);
        boolean result = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes multipleNewScenes) {
        boolean result = multipleNewScenes.hasData();
        // The scene index comes from the upload event rather than from sceneId, so the mode switch
        // targets whatever index the upload reported.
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
            // Clearing drops anything still queued, so nothing more is sent before the dialog
            // closes.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }

    @Override
    public void hide() {
        // Both failure paths reach here, as does the normal close after the mode reply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }
}
