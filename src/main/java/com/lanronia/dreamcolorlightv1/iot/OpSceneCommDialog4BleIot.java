/*
 * Applies a scene, given as a scene code string, to the light either as a cloud command or over
 * Bluetooth. The code is parsed into a multi-packet scenes controller that yields the cloud
 * command and, parsed again in onBleReady, is sent over Bluetooth. A successful transfer leads to
 * a scenes mode switch using the index from the event, and that reply records the result and
 * closes the dialog. A failed transfer also closes it, and hide counts a failure when the result
 * is still 0.
 */
package com.lanronia.dreamcolorlightv1.iot;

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
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpSceneCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final CmdPt cmdPt;
    private final String sceneCode;

    protected OpSceneCommDialog4BleIot(Context context, String deviceName, String address, String sequenceId, String sku, String topic, String sceneCode) {
        super(context, deviceName, address, sequenceId, sku, topic);
        this.sceneCode = sceneCode;
        // The fixed first argument 199 is used in both parse calls, so the cloud command and the
        // Bluetooth controller come from the same input.
        AbsMultipleControllerV14Scenes scenes = ScenesOp.parseScenes(199, this.sceneCode);
        this.cmdPt = CmdPt.getNewScenesCmdPt(scenes);
    }

    public static void showDialog(Context context, String deviceName, String address, String sequenceId, String sku, String topic, String sceneCode) {
        OpSceneCommDialog4BleIot dialog = new OpSceneCommDialog4BleIot(context, deviceName, address, sequenceId, sku, topic, sceneCode);
        dialog.show();
    }

    @Override
    public void hide() {
        // result still 0 at hide time is logged as a failed effect apply.
        if (result==0){
            AnalyticsRecorder.getInstance().recordTimes("use_count","recommend_apply_effect","effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // The scene code is parsed again here instead of reusing an object from the constructor.
        AbsMultipleControllerV14Scenes scenes = ScenesOp.parseScenes(199, this.sceneCode);
        getBle().startMultiControllerV1(scenes);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateBleResult(result);
        // Closes the dialog after the activating mode reply, whatever its outcome.
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes eventMultiNewScenes) {
        boolean result = eventMultiNewScenes.hasData();
        // sceneIndex from the device's reply becomes the scene code of the mode switch below.
        int scenesCode = eventMultiNewScenes.sceneIndex;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        if (result) {

            getBle().sendMultipleEvent(eventMultiNewScenes);
            AbsMode absMode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            absMode.subMode = subModeScenes;
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            // Drops queued controllers, reports failure and closes at once, because no mode reply
            // will follow.
            getBle().clearControllers();
            updateBleResult(false);
            hide();
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        // Always the same scenes command, since this dialog has no version choice.
        return cmdPt;
    }
}
