/*
 * Shows a dialog that applies a DIY graffiti effect to a light, with getCommand giving the base
 * class a command built once from the same graffiti. When the base class reports Bluetooth ready,
 * onBleReady starts a multi-packet controller holding the graffiti's code and bytes. The device's
 * reply comes back as EventMultiNewDiyGraffiti. On success, a mode switch to the new DIY sub-mode
 * follows, and its EventMode reply gives the final result. A failed graffiti reply clears the
 * queued controllers and reports failure, and hide records usage analytics for successful applies
 * of type 101 or 102.
 */
package com.lanronia.dreamcolorlightv2.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIotV2 extends AbsOpCommDialog4BleIot {
    private final DiyGraffitiV2 diyGraffiti;
    private final int type;
    private final CmdPtReal cmdPt;

    protected OpDiyCommDialog4BleIotV2(Context context, String deviceName, String deviceAddress, String deviceSku, String deviceGoodsType, String pactCode, @NonNull DiyGraffitiV2 diyGraffiti, int type) {
        super(context, deviceName, deviceAddress, deviceSku, deviceGoodsType, pactCode);
        this.diyGraffiti = diyGraffiti;
        this.type = type;
        // Built once here, so every getCommand call returns this same object, matching the
        // graffiti passed in.
        cmdPt = CmdPtReal.getDiyCmdPt4DiyGraffiti(diyGraffiti);
    }

    public static void launch(Context context, String deviceName, String deviceAddress, String deviceSku, String deviceGoodsType, String pactCode, @NonNull DiyGraffitiV2 diyGraffiti, int type) {
        new OpDiyCommDialog4BleIotV2(context, deviceName, deviceAddress, deviceSku, deviceGoodsType, pactCode, diyGraffiti, type).show();
    }

    @Override
    public void hide() {
        // Type 102 records both events, type 101 only the first, and any other type records
        // nothing; nothing is recorded unless result is 1.
        if (result == 1) {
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
        // The device's reply to this controller arrives in onEventMultipleDiyGraffiti.
        MultiDiyGraffitiController diyController = new MultiDiyGraffitiController(diyGraffiti.getDiyCode(), diyGraffiti.toBytes());
        getBle().startMultiControllerV1(diyController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // The event goes to the Ble instance before the result is read. Unlike the scene dialogs,
        // this handler leaves closing the dialog to others.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiyGraffiti(EventMultiNewDiyGraffiti eventMultiNewDiyGraffiti) {
        boolean result = eventMultiNewDiyGraffiti.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiyGraffiti() result = " + result);
        }
        // On success the light is switched to the DIY sub-mode keyed by the graffiti id the event
        // carries, and the reply to that switch comes back through onEventMode.
        if (result) {
            getBle().sendMultipleEvent(eventMultiNewDiyGraffiti);
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(eventMultiNewDiyGraffiti.getGraffitiId());
            ModeController cmdController = new ModeController(absMode);
            getBle().startControllers(cmdController);
        } else {
            // Queued controllers are dropped before failure is reported, so no further writes
            // follow a failed graffiti transfer.
            getBle().clearControllers();
            updateBleResult(false);
        }

    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdPt;
    }
}
