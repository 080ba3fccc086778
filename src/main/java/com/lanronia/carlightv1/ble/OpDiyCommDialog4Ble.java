/*
 * Dialog that applies a DIY effect in two steps. When Bluetooth is ready it sends the DIY protocol
 * over the multiple channel. A positive EventMultipleDiy then switches the light to that DIY index
 * through a ModeController, and the EventMode reply sets the result and closes the dialog. A
 * failed multiple reply clears the controllers and closes at once.
 */
package com.lanronia.carlightv1.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final DiyProtocol protocol;

    /**
     * The theme code only decides which success counts hide records.
     */
    private final int themeCode;

    protected OpDiyCommDialog4Ble(Context context, String deviceName, String sku, @NonNull DiyProtocol protocol, int themeCode) {
        super(context, deviceName, sku);
        this.protocol = protocol;
        this.themeCode = themeCode;
    }

    public static void showDialog(Context context, String deviceName, String sku, @NonNull DiyProtocol protocol, int themeCode) {
        OpDiyCommDialog4Ble opDiyCommDialog4Ble = new OpDiyCommDialog4Ble(context, deviceName, sku, protocol, themeCode);
        opDiyCommDialog4Ble.show();
    }

    @Override
    public void hide() {
        // Success is result 1. Example: themeCode 102 records both the diy_video and the
        // theme_apply_diy counts, 101 records only diy_video, and any other code records nothing;
        // failures record nothing here.
        if (this.result == 1) {
            if (this.themeCode == 101 || this.themeCode == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (this.themeCode == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        MultipleDiyController multipleDiyController = new MultipleDiyController(protocol);
        getBle().startMultiController(multipleDiyController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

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
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean result = event.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        if (result) {
            getBle().sendMultipleEvent(event);
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyIndex());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
