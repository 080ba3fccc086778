/*
 * Shows a dialog that applies one scene, selected by sceneId, to a light over BLE and also
 * prepares an IoT command for it. The constructor builds the command that getCommand returns from
 * the parsed scene, and onBleReady parses the same scene again to start a multi-controller on the
 * shared Ble instance. The results arrive as EventBus events on the main thread. A successful
 * multi-scene reply starts a follow-up mode controller, and both a failed reply and a mode reply
 * record the outcome and close the dialog. hide() logs an analytics failure when the inherited
 * result is still 0.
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

public class OpSceneCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {

    /**
     * Kept so that onBleReady can parse the scene again when the connection is ready.
     */
    private final String sceneId;
    private final CmdPt cmdPt;

    protected OpSceneCommDialog4BleIotV1(Context context, String ble, String sku, String wifiSoftVersion, String bleSoftVersion,
                                         String wifiHardVersion, String sceneId

    ) {
        super(context, ble, sku, wifiSoftVersion, bleSoftVersion, wifiHardVersion);
        this.sceneId = sceneId;
        // Parsed with the same arguments as in onBleReady, so the IoT command and the BLE
        // controllers describe the same scene.
        this.cmdPt = CmdPt.getNewScenesCmdPt(ScenesOp.parseScenes(401, sceneId));
    }

    public static void showDialog(Context context, String ble, String sku, String wifiSoftVersion, String bleSoftVersion,
                                  String wifiHardVersion, String sceneId) {
        new OpSceneCommDialog4BleIotV1(context, ble, sku, wifiSoftVersion, bleSoftVersion, wifiHardVersion, sceneId).show();
    }

    @Override
    public void hide() {
        // Reads the result field inherited from the base dialog, not the local result in
        // onEventMode, so the failure is counted only when that field is still 0 at closing.
        if (result == 0) {
            AnalyticsRecorder.getInstance()
                    .recordTimes("use_count", "recommend_apply_effect", "effect_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        AbsMultipleControllerV14Scenes scenes = ScenesOp.parseScenes(401, sceneId);
        // Only starts the controllers; the outcome comes back through the subscribed event methods
        // below.
        getBle().startMultiControllerV1(scenes);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // The event is passed on to the Ble instance before the result is reported, so the BLE
        // layer sees it before hide() closes the dialog.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateBleResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleNewScenes(EventMultiNewScenes eventMultiNewScenes) {
        boolean result = eventMultiNewScenes.hasData();
        int scenesCode = eventMultiNewScenes.sceneIndex;
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMultipleNewScenes() result = " + result + " ; scenesCode = " + scenesCode);
        if (result) {
            // On success, a Mode is built whose sub-mode carries the scene index from the event,
            // and it is started as a new controller, so a second step follows the multi-scene
            // write.
            getBle().sendMultipleEvent(eventMultiNewScenes);
            AbsMode mode = new Mode();
            SubModeScenes subModeScenes = new SubModeScenes();
            subModeScenes.setSceneCode(scenesCode);
            mode.subMode = subModeScenes;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // On failure, the pending controllers are cleared before the failure is reported and
            // the dialog is hidden.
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
