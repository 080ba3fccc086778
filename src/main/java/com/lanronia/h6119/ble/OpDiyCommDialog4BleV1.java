/*
 * Shows a dialog that sends a DIY graffiti to the device over BLE and closes once the device
 * answers. When BLE is ready it starts a multi-controller built from the graffiti's code and
 * bytes. An EventMultiNewDiyGraffiti reply with data then starts a mode write that switches the
 * device to the new DIY sub mode. A reply without data clears the pending controllers and marks
 * failure. The following EventMode reply records the result and hides the dialog, and hide logs
 * analytics for successful applies from certain source types.
 */
package com.lanronia.h6119.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleV1 extends AbsOpCommDialog4Ble {
    private final int sourceType;
    private final DiyGraffitiV2 graffiti;

    protected OpDiyCommDialog4BleV1(Context context, String devName, String devAddress, @NonNull DiyGraffitiV2
            graffiti, int sourceType) {
        super(context, devName, devAddress);
        this.graffiti = graffiti;
        this.sourceType = sourceType;
    }

    public static void showDialog(Context context, String devName, String devAddress, @NonNull DiyGraffitiV2 graffiti,
                              int sourceType) {
        new OpDiyCommDialog4BleV1(context, devName, devAddress, graffiti, sourceType).show();
    }

    @Override
    public void hide() {
        // Analytics are recorded only when the inherited result equals 1. Source type 102 counts
        // toward both the video and the theme counters, while 101 counts only toward the video
        // one.
        if (result == 1) {
            if (sourceType == 101 || sourceType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (sourceType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        // The base dialog closes in every case, after any counters have been recorded.
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // The controller carries both the graffiti's diy code and its serialized bytes, and is
        // handed to the shared Ble instance.
        MultiDiyGraffitiController multiDiyGraffitiController = new MultiDiyGraffitiController(graffiti.getDiyCode()
                , graffiti.toBytes());
        getBle().startMultiControllerV1(multiDiyGraffitiController);
    }

    @Override
    protected AbsBle getBle() {
        // All BLE traffic for this dialog goes through the singleton Ble.instance.
        return Ble.instance;
    }

    /**
     * Handles the device reply to a mode write, such as the one started in
     * onEventMultipleDiyGraffiti. The event goes to the BLE layer first, then its hasData() result
     * becomes the dialog result and the dialog hides.
     */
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
    public void onEventMultipleDiyGraffiti(EventMultiNewDiyGraffiti event) {
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiyGraffiti() result = " + result);
        // On success a second step follows: a mode whose sub mode is SubModeNewDiy, built with the
        // graffiti id the device returned. On failure the dialog is not hidden here, only marked
        // false.
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getGraffitiId());
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            updateResult(false);
        }
    }
}
