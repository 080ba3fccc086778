/*
 * Dialog that applies a DIY effect to one light in two steps. When BLE is ready it sends the
 * DiyProtocol through a MultipleDiyController. If the EventMultipleDiy has data, it passes that
 * event on and starts a ModeController that switches the light to the new DIY sub-mode with the
 * returned index; the EventMode that follows sets the result and closes the dialog. If the DIY
 * transfer returns no data, pending controllers are cleared and the dialog closes with failure.
 */
package com.lanronia.tvlightv1.ble;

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
    private final int source;

    protected OpDiyCommDialog4Ble(Context context, String sku, String bleAddress, @NonNull DiyProtocol protocol, int source) {
        super(context, sku, bleAddress);
        this.protocol = protocol;
        this.source = source;
    }

    /**
     * Source codes read in hide(): a video source counts only as a DIY video success, while a
     * theme source counts as both that and a theme success.
     */
    private static final int SOURCE_DIY_VIDEO = 101;
    private static final int SOURCE_DIY_THEME = 102;

    @Override
    public void hide() {
        // A success is recorded only when result is 1, so updateResult() must run before hide().
        if (result == 1) {//记录成功
            if (source == SOURCE_DIY_VIDEO || source == SOURCE_DIY_THEME) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (source == SOURCE_DIY_THEME) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    public static void show(Context context, String sku, String bleAddress, @NonNull DiyProtocol protocol, int source) {
        new OpDiyCommDialog4Ble(context, sku, bleAddress, protocol, source).show();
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
            // 切换到新DIY模式
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getDiyIndex());
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // On failure the Ble's pending controllers are cleared before the failure is reported
            // and the dialog closes.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
}
