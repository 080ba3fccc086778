/*
 * Dialog that applies a DIY effect in two steps. onBleReady sends the DIY data through the
 * multi-packet MultipleDiyController. A successful EventMultipleDiy then starts a ModeController
 * that switches the device to new-DIY mode at the returned index. Its EventMode reply sets the
 * final result and closes the dialog. If the first step fails, pending controllers are cleared and
 * the dialog closes at once. On a successful close, the analytics counters recorded depend on the
 * source value.
 */
package com.lanronia.h6105.ble;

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

    private final DiyProtocol diyProtocol;
    /**
     * The caller's origin code; only hide reads it.
     */
    private final int source;

    protected OpDiyCommDialog4Ble(Context context, String device, String address,
                                  @NonNull DiyProtocol diy, int from) {
        super(context, device, address);
        this.diyProtocol = diy;
        this.source=from;
    }

    public static void launch(Context context, String device, String address,
                              @NonNull DiyProtocol diy, int from) {
        new OpDiyCommDialog4Ble(context, device, address, diy, from).show();
    }
    @Override
    public void hide() {
        // Only a result of 1 records anything. Source 101 records the video counter, 102 records
        // both the video and theme counters, and any other source records none.
        if (result == 1) {
            if (source == 101 || source == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count","diy_video","apply_suc");
            }
            if (source == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count","theme_apply_diy","apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        MultipleDiyController controller = new MultipleDiyController(diyProtocol);
        // This uses the multi-packet path. The mode switch is sent only after its EventMultipleDiy
        // reply.
        getBle().startMultiController(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // Second step: the mode reply decides the final result, then the dialog hides.
        getBle().sendEvent(event);
        boolean suc = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + suc);
        }
        updateResult(suc);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean suc = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + suc);
        }
        // On success, the event goes to the Ble instance first. Its DIY index then becomes the
        // code of the new-DIY sub-mode, which is written as two bytes after the type byte.
        if (suc) {
            //diy模式单独处理
            getBle().sendMultipleEvent(event);

            AbsMode appMode = new Mode();
            appMode.subMode = new SubModeNewDiy(event.getDiyIndex());
            ModeController controller = new ModeController(appMode);
            getBle().startControllers(controller);
        } else {
            // Failure ends the flow: controllers are cleared, the result is false and the dialog
            // closes without sending a mode switch.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }

}
