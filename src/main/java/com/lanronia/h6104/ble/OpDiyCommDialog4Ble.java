/*
 * Applies a DIY effect over BLE from a dialog and closes with the outcome. Once BLE is ready, it
 * starts a MultipleDiyController for the protocol. A successful multi-packet write starts a mode
 * write selecting SubModeNewDiy with the same code, and that mode result is recorded and closes
 * the dialog. A failed multi-packet write clears pending controllers and closes with failure.
 */
package com.lanronia.h6104.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4Ble extends AbsOpCommDialog4Ble {

    private final DiyProtocol protocol;
    private final int type;

    protected OpDiyCommDialog4Ble(Context context, String title, String bleAddress, @NonNull DiyProtocol protocol, int type) {
        super(context, title, bleAddress);
        this.protocol = protocol;
        this.type = type;
    }

    public static void show(Context context, String title, String bleAddress, @NonNull DiyProtocol protocol, int type) {
        OpDiyCommDialog4Ble dialog = new OpDiyCommDialog4Ble(context, title, bleAddress, protocol, type);
        dialog.show();
    }

    @Override
    public void hide() {
        // Analytics run only when the stored result is 1. Types 101 and 102 count as a DIY video
        // apply, and 102 also counts as a theme apply.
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
        MultipleDiyController controller = new MultipleDiyController(protocol);
        getBle().startMultiController(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // Every mode event, success or failure, goes to Ble, is stored with updateResult and
        // closes the dialog.
        getBle().sendEvent(event);
        boolean result = event.isResult();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateResult(result);
        hide();

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean result = event.isResult();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        if (result) {
            getBle().sendMultipleEvent(event);
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyCode());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
