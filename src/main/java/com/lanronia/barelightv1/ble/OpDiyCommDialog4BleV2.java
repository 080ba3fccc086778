/*
 * Sends a DIY graffiti to the light and switches the light to it, tracking the outcome in the
 * dialog. onBleReady serializes the graffiti with toBytes and starts it under its DIY code as a
 * multi-packet transfer. A successful EventMultiNewDiyGraffiti is forwarded and followed by a mode
 * command that selects the graffiti id from that answer. The EventMode reply then sets the result
 * and hides the dialog.
 */
package com.lanronia.barelightv1.ble;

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

public class OpDiyCommDialog4BleV2 extends AbsOpCommDialog4Ble {
    private final DiyGraffitiV2 graffiti;
    private final int code;

    protected OpDiyCommDialog4BleV2(Context context, String model, String device, @NonNull DiyGraffitiV2 graffiti, int code) {
        super(context, model, device);
        this.graffiti = graffiti;
        this.code = code;
    }

    public static void launch(Context context, String model, String device, @NonNull DiyGraffitiV2 graffiti, int code) {
        new OpDiyCommDialog4BleV2(context, model, device, graffiti, code).show();
    }

    @Override
    public void hide() {
        // Success analytics run only when result is 1. Code 101 or 102 logs the DIY video event,
        // and 102 also logs the theme event.
        if (1 == result) {
            if (code == 101 || code == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (code == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // The DIY code and the serialized bytes are both read from the same graffiti at the moment
        // BLE becomes ready.
        MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffiti.getDiyCode(), graffiti.toBytes());
        getBle().startMultiControllerV1(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiyGraffiti(EventMultiNewDiyGraffiti data) {
        boolean result = data.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiyGraffiti() result = " + result);
        }
        // The follow-up mode selects the graffiti id carried by the answer, not one kept by this
        // dialog.
        if (result) {
            getBle().sendMultipleEvent(data);
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(data.getGraffitiId());
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            // On failure the queued controllers are cleared and the result is set to false.
            getBle().clearControllers();
            updateResult(false);
        }
    }
}
