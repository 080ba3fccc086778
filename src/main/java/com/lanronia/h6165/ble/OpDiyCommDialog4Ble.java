/*
 * Dialog that applies a DIY effect over BLE in two stages. onBleReady sends the DIY bytes as a
 * multiple-packet transfer. A successful EventMultipleDiy then starts a mode switch to a new-DIY
 * sub-mode with the same effect code, and the resulting EventMode sets the result and closes the
 * dialog. A failed transfer clears the pending controllers, marks the result failed and closes at
 * once.
 */
package com.lanronia.h6165.ble;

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
    /**
     * Selects analytics entries in hide: 101 and 102 count a diy_video apply, and 102 also counts
     * a theme apply.
     */
    private final int sourceType;

    protected OpDiyCommDialog4Ble(Context context, String deviceName, String address, @NonNull DiyProtocol protocol, int sourceType) {
        super(context, deviceName, address);
        this.protocol = protocol;
        this.sourceType = sourceType;
    }

    public static void showDiyDialog(Context context, String deviceName, String address, @NonNull DiyProtocol protocol, int sourceType) {
        new OpDiyCommDialog4Ble(context, deviceName, address, protocol, sourceType).show();
    }

    @Override
    protected void onBleReady() {
        MultipleDiyController multipleDiyController = new MultipleDiyController(protocol);
        getBle().startMultiController(multipleDiyController);
    }

    @Override
    public void hide() {
        // Only a result of 1 is recorded, and only for source types 101 and 102.
        if (result == 1) {
            if (sourceType == 101 || sourceType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (sourceType == 102) {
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
    public void onEventMode(EventMode mode) {
        getBle().sendEvent(mode);
        // Closes the dialog after the mode-switch stage.
        boolean success = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + success);
        }
        updateResult(success);
        OpDiyCommDialog4Ble.this.hide();
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy multipleDiy) {
        boolean success = multipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + success);
        }
        // Success moves to the second stage, where the device switches to the DIY effect the
        // transfer just sent.
        if (success) {
            getBle().sendMultipleEvent(multipleDiy);
            AbsMode mode = new Mode();
            SubModeNewDiy subMode = new SubModeNewDiy(multipleDiy.getDiyCode());
            mode.subMode = subMode;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // Failure drops any queued controllers so the mode switch never runs.
            getBle().clearControllers();
            updateResult(false);
            OpDiyCommDialog4Ble.this.hide();
        }
    }

}
