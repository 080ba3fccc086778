/*
 * A dialog that applies the scene identified by sceneId over BLE or IoT. ScenesOp.parseScenes is
 * called twice with the same arguments: in the constructor to build the CmdPt IoT command, and in
 * onBleReady to start a multi controller. A successful EventMultiNewScenes starts a mode switch to
 * the reported scene index. Either a failed transfer or any EventMode reports the BLE result and
 * closes the dialog. With enabled false, the IoT path fails at once without sending.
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

public class OpSceneCommDialog4BleIot extends AbsOpCommDialog4BleIot {

    private final String sceneId;
    private final boolean enabled;
    private final CmdPt cmdPt;

    protected OpSceneCommDialog4BleIot(Context context, String deviceName, String device2mac, String sku,
                                       String topic, String device, String sceneId, boolean enabled) {
        super(context, deviceName, device2mac, sku, topic, device);
        this.sceneId = sceneId;
        this.enabled = enabled;
        AbsMultipleControllerV14Scenes scenes = ScenesOp.parseScenes(199, sceneId);
        cmdPt = CmdPt.getNewScenesCmdPt(scenes);
    }

    /**
     * Forwards the event to the BLE object, reports hasData() and hides, so the mode event always
     * ends the dialog.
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

    @Override
    protected void onBleReady() {
        AbsMultipleControllerV14Scenes scenes = ScenesOp.parseScenes(199, sceneId);
        getBle().startMultiControllerV1(scenes);
    }

    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return cmdPt;
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * When enabled is false, nothing is sent and the IoT result is reported as failed immediately.
     * Otherwise the base class sends as usual.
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
        new OpSceneCommDialog4BleIot(context, deviceName, device2mac, sku, topic, device, sceneId, enabled)
                .show();
    }

    /**
     * Records the failure counter only when result is 0, before the base hide.
     */
    @Override
    public void hide() {
        if (this.result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    /**
     * A successful event starts a ModeController whose SubModeScenes is set to e.sceneIndex. For
     * example, index 5 selects scene 5, and the result waits for onEventMode. On failure,
     * controllers are cleared, false is reported and the dialog hides, so no mode switch is
     * attempted.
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
