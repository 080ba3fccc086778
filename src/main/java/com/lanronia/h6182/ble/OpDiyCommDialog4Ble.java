/*
 * Runs a dialog that applies a DIY effect to the device over BLE in two stages and closes once the
 * outcome is known. When BLE is ready it writes the encoded DIY payload. A successful
 * EventMultipleDiy then starts a mode write that switches the device to the DIY sub-mode with the
 * returned code, and the resulting EventMode sets the final result and hides the dialog. A failed
 * DIY write clears pending controllers, records the failure and hides at once.
 */
package com.lanronia.h6182.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4Ble extends AbsOpCommDialog4Ble {

    public static void showDialog(Context context, String style, String id, @NonNull DiyProtocol protocol, int sourceType) {
        OpDiyCommDialog4Ble dialog = new OpDiyCommDialog4Ble(context, style, id, protocol, sourceType);
        dialog.show();
    }

    private final DiyProtocol protocol;

    protected OpDiyCommDialog4Ble(Context context, String style, String id, @NonNull DiyProtocol protocol, int sourceType) {
        super(context, style, id);
        this.protocol = protocol;
        this.sourceType=sourceType;
    }

    private final int sourceType;

    @Override
    public void hide() {
        // Usage counts are recorded only for a successful result and only for source types 101 and
        // 102, and type 102 records under both keys.
        if (result == 1) {
            if (sourceType == 101 || sourceType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count","diy_video","apply_suc");
            }
            if (sourceType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count","theme_apply_diy","apply_success");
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
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        // The mode write counts as successful when the event carries data, and the result is
        // stored before hide so that the analytics check in hide sees it.
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(event);
            // The sub-mode takes the code reported in the event, not a code read from the
            // protocol.
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyCode());
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
