/*
 * Applies a scene from a scene code string in two steps, in the same way as the DIY dialog.
 * ScenesOp turns the code into a multiple controller. Its EventMultiNewScenes reply either starts
 * a mode command for the reported scene or fails the dialog. The EventMode reply then sets the
 * result and closes the dialog, and hide counts a failed apply when the result is still 0.
 */
package com.lanronia.h613839.ble;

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
    private final String sceneCode;

    protected OpSceneCommDialog4Ble(Context context, String name, String address, String sceneCode) {
        super(context, name, address);
        this.sceneCode = sceneCode;
    }

    public static void launch(Context context, String name, String address, String sceneCode) {
        new OpSceneCommDialog4Ble(context, name, address, sceneCode).show();
    }

    @Override
    public void hide() {
        // An result of 0 at hide time is recorded as a failed effect apply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // sceneCode is passed unchanged, together with the fixed value 199, and the returned
        // controller runs through the V1 multiple path.
        AbsMultipleControllerV14Scenes controller = ScenesOp.parseScenes(199, sceneCode);
        getBle().startMultiControllerV1(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * The mode reply from the second step ends the operation. updateResult runs before hide(),
     * which reads result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(final EventMode event) {
        getBle().sendEvent(event);
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + hasData);
        }

        updateResult(hasData);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes event) {
        boolean hasData = event.hasData();
        // The follow-up SubModeScenes is built from the reply's sceneIndex, not from sceneCode.
        int scenesCode = event.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + hasData + " ; scenesCode = " + scenesCode);
        }
        // On success the reply is forwarded to the BLE layer, then the mode command carrying that
        // scene index starts the second step.
        if (hasData) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            mode.subMode = subModeScenes;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // Without data, pending controllers are cleared and the result is forced to false
            // before hide runs, so the failed-effect event is recorded only if that leaves result
            // at 0.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
