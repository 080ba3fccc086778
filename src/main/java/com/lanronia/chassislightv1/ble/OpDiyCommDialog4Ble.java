/*
 * Applies a DIY effect in two steps. Once connected, it sends the DIY data with a multi-packet
 * controller, and if that succeeds it switches the device into the new DIY sub-mode using the
 * index from the reply. The mode reply sets the result and closes the dialog, while a failed
 * transfer clears queued controllers and closes with failure. On a successful close, diyCode
 * decides which usage counts are recorded.
 */
package com.lanronia.chassislightv1.ble;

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
    /**
     * Read only in hide, to choose analytics entries. Codes 101 and 102 count as DIY video, and
     * 102 also counts as a theme.
     */
    private final int diyCode;

    protected OpDiyCommDialog4Ble(Context context, String bleName, String device, @NonNull DiyProtocol diyProtocol, int diyCode) {
        super(context, bleName, device);
        this.diyProtocol = diyProtocol;
        this.diyCode = diyCode;
    }

    public static void showDialog(Context context, String bleName, String device, @NonNull DiyProtocol diyValue, int diyCode) {
        OpDiyCommDialog4Ble dialog = new OpDiyCommDialog4Ble(context, bleName, device, diyValue, diyCode);
        dialog.show();
    }

    @Override
    public void hide() {
        // A result of 1 is the success value. A code of 102 records both entries, and 101 records
        // only the first.
        if (result == 1) {
            if (diyCode == 101 || diyCode == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");//使用DIY视频的个数
            }
            if (diyCode == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");//主题个数
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {

        MultipleDiyController controller = new MultipleDiyController(diyProtocol);
        // Goes through the multi-packet channel; its outcome comes back as EventMultipleDiy.
        getBle().startMultiController(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean success = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + success);
        }
        updateResult(success);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean success = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + success);
        }
        // The DIY index placed in the sub-mode comes from the device's reply, not from diyCode.
        if (success) {
            getBle().sendMultipleEvent(event);
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyIndex());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // On a failed transfer, the mode step is never started; queued controllers are cleared
            // and the dialog closes with failure.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }

}
