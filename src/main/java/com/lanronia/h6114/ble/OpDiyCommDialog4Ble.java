/*
 * Dialog that applies a DIY effect in two steps. When BLE is ready, it sends the full effect over
 * the multiple-packet channel. On success it switches the device to the DIY sub-mode by effect
 * code with a mode write. The dialog closes with the result of that mode write, or earlier with
 * false if the first step fails.
 */
package com.lanronia.h6114.ble;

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
    private final DiyProtocol protocol;
    private final int diyType;

    protected OpDiyCommDialog4Ble(Context context, String deviceName, String address, @NonNull DiyProtocol protocol, int diyType) {
        super(context, deviceName, address);
        this.protocol = protocol;
        this.diyType = diyType;
    }

    public static void showDialog(Context context, String deviceName, String address, @NonNull DiyProtocol protocol, int diyType) {
        new OpDiyCommDialog4Ble(context, deviceName, address, protocol, diyType).show();
    }

    @Override
    public void hide() {
        // Metrics are recorded only when result is 1. diyType 101 and 102 both count a video DIY
        // success, and 102 also counts a theme apply.
        if (result == 1) {
            if (diyType == 101 || diyType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (diyType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }


    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // This handler ends the second step: hasData() of the mode reply becomes the dialog
        // result.
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        this.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        // On success the event is passed back to the Ble, then a mode with SubModeNewDiy carrying
        // the same code is sent. Its EventMode reply closes the dialog.
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyCode());
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // On failure, queued controllers are cleared so the mode step never starts, and the
            // dialog closes with a false result.
            getBle().clearControllers();
            updateResult(result);
            this.hide();

        }

    }

    @Override
    protected void onBleReady() {
        // The payload is built from protocol inside the controller constructor, before the
        // multi-controller starts.
        MultipleDiyController controller = new MultipleDiyController(protocol);
        getBle().startMultiController(controller);

    }
}
