/*
 * Sends a DIY effect to the light in two stages and closes the dialog when the device confirms.
 * onBleReady starts a multi-packet transfer of the DiyProtocol. If its EventMultipleDiy answer
 * carries data, the answer is forwarded and followed by a mode command that selects the DIY by the
 * index reported in that answer. The final EventMode answer sets the result and hides the dialog,
 * and hide records success analytics depending on code.
 */
package com.lanronia.barelightv1.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final DiyProtocol protocol;
    private final int code;

    protected OpDiyCommDialog4Ble(Context context, String model, String device, @NonNull DiyProtocol protocol, int code) {
        super(context, model, device);
        this.protocol = protocol;
        this.code = code;
    }

    public static void launch(Context context, String model, String device, @NonNull DiyProtocol protocol, int code) {
        new OpDiyCommDialog4Ble(context, model, device, protocol, code).show();
    }

    @Override
    public void hide() {
        // Only a result of 1 counts as success. Code 102 records both events, 101 only the first,
        // and any other code records none.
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
        MultipleDiyController controller = new MultipleDiyController(protocol);
        getBle().startMultiController(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // The event is handed back to the Ble instance first, and hasData then decides success or
        // failure.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        boolean result = eventMultipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        // Success moves to the second stage: the device is switched to the transferred DIY, and
        // the EventMode that follows completes the dialog.
        if (result) {
            getBle().sendMultipleEvent(eventMultipleDiy);
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(eventMultipleDiy.getDiyIndex());
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            // On failure the queued controllers are dropped before the dialog is marked failed and
            // hidden.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
