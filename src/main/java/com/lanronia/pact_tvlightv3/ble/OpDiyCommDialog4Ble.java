/*
 * Dialog that applies a DIY effect over BLE in two stages. onBleReady sends the DIY protocol
 * through a MultipleDiyController. A successful EventMultipleDiy then starts a ModeController that
 * switches the light to the new-DIY sub mode at the returned index, and the EventMode reply to
 * that controller records the outcome and closes the dialog. A failed first stage clears the
 * controllers and closes the dialog as failed.
 */
package com.lanronia.pact_tvlightv3.ble;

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
    private final int diyType;

    protected OpDiyCommDialog4Ble(Context context, String sku, String address, @NonNull DiyProtocol effect, int diyType) {
        super(context, sku, address);
        this.protocol = effect;
        this.diyType = diyType;
    }

    public static void showDialog(Context context, String sku, String address, @NonNull DiyProtocol protocol, int diyType) {
        OpDiyCommDialog4Ble dialog = new OpDiyCommDialog4Ble(context, sku, address, protocol, diyType);
        dialog.show();
    }

    @Override
    public void hide() {
        // Success counts are recorded only when result is 1. A diyType of 101 or 102 records a
        // diy_video count, and 102 also records a theme count, so 102 logs two counts.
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
        // Any EventMode closes the dialog with that event's outcome; replies are not counted here.
        getBle().sendEvent(event);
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
        // The second stage starts only after the multi-controller reports data.
        if (result) {
            getBle().sendMultipleEvent(event);
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyIndex());
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // Failure ends the flow here: queued controllers are cleared before the result is set
            // to false.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
