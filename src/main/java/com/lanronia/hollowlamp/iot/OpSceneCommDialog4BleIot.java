/*
 * Applies a scene, given as a scene code string, to a lamp from a dialog that can work through an
 * IoT command or over BLE. The constructor parses the string with ScenesOp.parseScenes(199, …) to
 * build the IoT command, and onBleReady parses it again to start the multi-scene controller. A
 * successful multi-scene event is forwarded and followed by a mode switch to SubModeScenes using
 * the scene index from the event. A failed one clears the controllers, reports failure and calls
 * hide. Any mode event also calls hide after setting the result, and a close with result 0 is
 * counted as a failed apply.
 */
package com.lanronia.hollowlamp.iot;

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
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final CmdPtReal cmdPt;
    /**
     * Kept raw so onBleReady can parse it again; cmdPt holds the parsed form for the IoT path.
     */
    private final String sceneCode;

    protected OpSceneCommDialog4BleIot(Context context, String topic, String device, String sku, String address,
                                       String bleName, String sceneCode) {

        super(context, topic, device, sku, address, bleName);
        this.sceneCode = sceneCode;
        this.cmdPt = CmdPtReal.getNewScenesCmdPtReal(ScenesOp.parseScenes(199, sceneCode));
    }

    public static void showDialog(Context activity, String topic, String device, String sku, String address
            , String bleName, String sceneCode) {
        new OpSceneCommDialog4BleIot(activity, topic, device, sku, address, bleName, sceneCode).show();
    }

    @Override
    public void hide() {
        // Only result 0 is recorded; any other value closes without analytics. Because the event
        // handlers call hide() themselves, a failed apply passes through here.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Parsed again from the raw string with the same arguments as in the constructor, instead
        // of reusing cmdPt.
        AbsMultipleControllerV14Scenes controller = ScenesOp.parseScenes(199, sceneCode);
        getBle().startMultiControllerV1(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        // The event goes to Ble before its data flag is read, and hide() runs last so the result
        // is already set when hide checks it.
        getBle().sendEvent(mode);
        boolean result = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes multipleScenes) {
        boolean result = multipleScenes.hasData();
        // The sceneIndex from the event, not the constructor's sceneCode string, becomes the
        // SubModeScenes code.
        int scenesCode = multipleScenes.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        }
        if (result) {
            getBle().sendMultipleEvent(multipleScenes);
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.sceneCode = scenesCode;
            mode.subMode = subModeScenes;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // Failure path: no mode switch is started, and hide() closes the dialog once the
            // result is set to false.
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
