/*
 * Dialog that applies a DIY effect over Bluetooth. Once the link is ready it starts a multi-link
 * DIY controller. On success it follows up with a single-link mode write of the new-DIY sub-mode.
 * The mode result, or an earlier multi-link failure, sets the dialog result and closes it.
 */
package com.lanronia.h6159.ble;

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
    private final int diyCode;

    /**
     * Builds the dialog and shows it. The work starts later, in onBleReady.
     */
    public static void showDialog(Context context, String deviceName, String address, @NonNull DiyProtocol
            protocol, int diyCode) {
        new OpDiyCommDialog4Ble(context, deviceName, address, protocol, diyCode).show();
    }

    protected OpDiyCommDialog4Ble(Context context, String deviceName, String address, @NonNull DiyProtocol
            protocol, int diyCode) {
        super(context, deviceName, address);
        this.protocol = protocol;
        this.diyCode = diyCode;
    }

    /**
     * Analytics are recorded only when result is 1. Codes 101 and 102 both count toward one
     * metric, and 102 also counts toward a second one.
     */
    @Override
    public void hide() {
        if (result == 1) {
            if (diyCode == 101 || diyCode == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (diyCode == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    /**
     * Called by the base class once the link is ready. It sends the DIY protocol over multi-link,
     * and the outcome returns as EventMultipleDiy.
     */
    @Override
    protected void onBleReady() {
        MultipleDiyController multipleDiyController = new MultipleDiyController(protocol);
        getBle().startMultiController(multipleDiyController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.bleInstance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean result = event.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        // On success the DIY index from the event is written as a new-DIY mode, and onEventMode
        // then closes the dialog.
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode absMode = new Mode();
            absMode.subMode = new SubModeNewDiy(event.getDiyIndex());
            ModeController controller = new ModeController(absMode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
