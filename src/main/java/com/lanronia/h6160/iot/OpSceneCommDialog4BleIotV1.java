/*
 * The same scene-apply flow as OpSceneCommDialog4BleIot, except that the IoT command is a
 * CmdPtReal built from the parsed scene. The constructor tolerates a sceneId that does not parse.
 * BLE progress comes through EventMultiNewScenes and then EventMode. The enabled flag gates the
 * IoT send, and hide records a failure count for result 0.
 */
package com.lanronia.h6160.iot;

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
import com.lanronia.h6160.ble.Ble;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {

    private final String sceneId;
    private final boolean enabled;
    private CmdPtReal cmdPtReal;

    protected OpSceneCommDialog4BleIotV1(Context context, String deviceName, String device2mac, String sku,
                                       String topic, String device, String sceneId, boolean enabled) {
        super(context, deviceName, device2mac, sku, topic, device);
        this.sceneId = sceneId;
        this.enabled = enabled;
        AbsMultipleControllerV14Scenes scenes = ScenesOp.parseScenes(199, sceneId);
        // If sceneId does not parse, the constructor returns early and cmdPtReal stays null, so
        // getCommand returns null for this dialog.
        if (scenes==null){
            return;
        }
        cmdPtReal = CmdPtReal.getNewScenesCmdPtReal(scenes);
    }

    /**
     * Forwards the event to the BLE object, reports hasData() as the BLE result and closes the
     * dialog, whether it succeeded or not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode e) {
        getBle().sendEvent(e);
        boolean ret = e.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + ret);
        }
        updateBleResult(ret);
        hide();
    }

    /**
     * Parses sceneId again instead of keeping the constructor's result, and passes whatever
     * parseScenes returns straight to the multi controller.
     */
    @Override
    protected void onBleReady() {
        AbsMultipleControllerV14Scenes scenes = ScenesOp.parseScenes(199, sceneId);
        getBle().startMultiControllerV1(scenes);
    }

    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return cmdPtReal;
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * With enabled false, the IoT result is reported as failed without calling the base send. With
     * enabled true, the base class handles sending.
     */
    @Override
    protected void sendIotCommand() {
        if (!enabled) {
            updateIotResult(false);
        } else {
            super.sendIotCommand();
        }
    }

    public static void showDialog(
            Context context,
            String deviceName,
            String device2mac,
            String sku,
            String topic,
            String device,
            String sceneId,
            boolean enabled
    ) {
        new OpSceneCommDialog4BleIotV1(context, deviceName, device2mac, sku, topic, device, sceneId, enabled)
                .show();
    }

    /**
     * Records the failure counter only when result is 0, then lets the base class hide the dialog.
     */
    @Override
    public void hide() {
        if (this.result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    /**
     * On success, the scene index from the event becomes a SubModeScenes in a new Mode that a
     * ModeController runs, for example sceneIndex 3 selects scene 3. On failure, controllers are
     * cleared, false is reported and the dialog hides at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes e) {
        boolean ret = e.hasData();
        int scenesCode = e.sceneIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + ret+" ; scenesCode = "+scenesCode);
        }
        if (ret){
            getBle().sendMultipleEvent(e);
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setScene(scenesCode);
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        }else {
            getBle().clearControllers();
            updateBleResult(ret);
            hide();
        }
    }
}
