/*
 * Progress dialog that applies a DIY effect in two stages. onBleReady sends the encoded effect
 * through MultipleDiyController, and a successful EventMultipleDiy then starts a ModeController
 * that switches the light to the new DIY sub mode using the event's DIY id. The EventMode from
 * that second write sets the result and closes the dialog, while a failed multi-packet write
 * clears pending controllers and closes it as failed. sourceType only decides which success
 * counters hide records.
 */
package com.lanronia.h6129.ble;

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
    private final int sourceType;

    protected OpDiyCommDialog4Ble(Context context, String name, String device, @NonNull DiyProtocol protocol, int sourceType) {
        super(context, name, device);
        this.protocol = protocol;
        this.sourceType = sourceType;
    }

    public static void showDiyDialog(Context context, String name, String deviceName, @NonNull DiyProtocol protocol, int sourceType) {
        new OpDiyCommDialog4Ble(context, name, deviceName, protocol, sourceType).show();
    }

    @Override
    public void hide() {
        // On success, sources 101 and 102 count a DIY video apply, and 102 also counts a theme
        // apply, so 102 records both.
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
    protected void onBleReady() {
        MultipleDiyController controller = new MultipleDiyController(protocol);
        getBle().startMultiController(controller);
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
        // Stage two starts only after the payload write succeeds, and the DIY id from the event
        // selects the effect.
        if (result) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(event.getValue());
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // clearControllers runs before updateResult(false) and hide, so no queued controller
            // is left running once the dialog closes as failed.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }
    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }
}
