/*
 * Progress dialog that applies a DIY effect over BLE. Once BLE is ready it starts a multi-device
 * DIY transfer. On success it sends a ModeController that switches to new-DIY mode with the
 * transferred index. On failure it clears pending commands, marks failure and closes. A mode event
 * sets the final result and hides the dialog, which records analytics for certain sources on
 * success.
 */
package com.lanronia.h6160.ble;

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
    private final DiyProtocol diyProtocol;
    private final int source;

    /**
     * source is a caller code; here only 101 and 102 change behavior, and only for analytics.
     */
    protected OpDiyCommDialog4Ble(Context context, String sku, String address, @NonNull DiyProtocol diyProtocol, int source) {
        super(context, sku, address);
        this.diyProtocol = diyProtocol;
        this.source = source;
    }

    public static void showDialog(Context context, String sku, String address, @NonNull DiyProtocol diyProtocol, int source) {
        new OpDiyCommDialog4Ble(context, sku, address, diyProtocol, source).show();
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onBleReady() {
        MultipleDiyController diyController = new MultipleDiyController(diyProtocol);
        getBle().startMultiController(diyController);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // Any mode event ends the dialog: hasData decides the result, and the dialog hides right
        // after.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Override
    public void hide() {
        // Analytics run only when the base result field is 1. Sources 101 and 102 both count a DIY
        // video apply, and 102 also counts a theme apply; super.hide runs in every case.
        if (result == 1) {
            if (source == 101 || source == 102) {
                AnalyticsRecorder.getInstance().recordTimes(
                        "use_count",
                        "diy_video", "apply_suc");
            }
            if (this.source == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        boolean result = eventMultipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(eventMultipleDiy);
            //多ble diy 发送成功
            SubModeNewDiy subModeNewDiy = new SubModeNewDiy(eventMultipleDiy.getDiyIndex());
            Mode mode = new Mode();
            mode.subMode = subModeNewDiy;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            //清除后面的命令
            getBle().clearControllers();
            // A failed transfer closes with a false result and no mode switch.
            updateResult(false);
            hide();
        }
    }
}
