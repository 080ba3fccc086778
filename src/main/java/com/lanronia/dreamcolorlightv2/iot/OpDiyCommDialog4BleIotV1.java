/*
 * Applies a DIY template that the device then plays as a scene. The template controller passed in
 * is turned into a CmdPtReal for the Wi-Fi path and is also started directly on Ble for the
 * Bluetooth path. When the template transfer reports success, the dialog forwards that event and
 * switches the device to SubModeScenes using the scene id carried by the event. The EventMode
 * reply to that switch records the result. hide counts successes for types 101 and 102.
 */
package com.lanronia.dreamcolorlightv2.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.EventDiyTemplate4NewScenes;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {

    /**
     * The same controller object feeds the Wi-Fi command in the constructor and the Bluetooth
     * transfer in onBleReady.
     */
    private AbsMultipleControllerV14DiyTemplate template;
    private final int type;

    private CmdPtReal cmd;

    protected OpDiyCommDialog4BleIotV1(Context context, String address, String deviceId, String topic, String sku, String deviceName,
                                       @NonNull AbsMultipleControllerV14DiyTemplate controller, int type) {
        super(context, address, deviceId, topic, sku, deviceName);
        this.template = controller;
        this.type = type;
        cmd = CmdPtReal.getDiyTemplateCmdPt(template);
    }

    public static void showDialog(Context context, String address, String deviceId, String topic, String sku, String deviceName,
                                  @NonNull AbsMultipleControllerV14DiyTemplate controller, int type) {
        new OpDiyCommDialog4BleIotV1(context, address, deviceId, topic, sku, deviceName, controller, type).show();
    }

    @Override
    public void hide() {
        if (result == 1) {
            // On success, 101 records the video apply count and 102 records it plus the theme
            // apply count.
            if (type == 101 || type == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (type == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        getBle().startMultiControllerV1(template);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventDiyTemplate4NewScenes(EventDiyTemplate4NewScenes event) {
        // sceneId is read before the check but used only on success, where it sets the scene code
        // of the mode switch. On failure queued controllers are cleared and failure is recorded
        // without a mode switch.
        boolean b = event.hasData();
        int sceneId = event.sceneId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + b);
        }
        if (b) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            SubModeScenes scenes = new SubModeScenes();
            scenes.setSceneCode(sceneId);
            mode.subMode = scenes;
            ModeController mc = new ModeController(mode);
            getBle().startControllers(mc);
        } else {
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    /**
     * Forwards the reply to Ble and records the outcome but does not close the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean b = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + b);
        }
        updateBleResult(b);
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmd;
    }
}
