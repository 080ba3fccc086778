/*
 * Dialog that applies a DIY effect in two steps. First the payload goes out as a multi-packet
 * write. If that succeeds, a mode command switches the device to the new DIY sub-mode with the
 * same effect code. The EventMode from the second step sets the result and closes the dialog,
 * while a failed first step clears queued controllers and closes it at once.
 */
package com.lanronia.h73101217.ble;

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
     * Where the apply came from; 102 adds a theme count on success.
     */
    private final int source;

    protected OpDiyCommDialog4Ble(Context context, String name, String sku, @NonNull DiyProtocol protocol, int source) {
        super(context, name, sku);
        this.protocol = protocol;
        this.source = source;
    }

    public static void showDiyDialog(Context context, String name, String sku, @NonNull DiyProtocol protocol, int source) {
        new OpDiyCommDialog4Ble(context, name, sku, protocol, source).show();
    }

    @Override
    public void hide() {
        // A result of 1 records the video count for any source.
        if (result == 1) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            if (source == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Step one: the payload goes out on the multiple channel, and its outcome arrives as
        // EventMultipleDiy.
        MultipleDiyController controller = new MultipleDiyController(protocol);
        getBle().startMultiController(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // Handles the second step's reply. Whether it carries data decides success, and the dialog
        // closes after every mode event.
        getBle().sendEvent(eventMode);
        boolean success = eventMode.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + success);
        updateResult(success);
        this.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiyCapture) {
        boolean success = eventMultipleDiyCapture.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + success);
        if (success) {
            // Step two is sent only after the DIY write succeeded. The DIY value is the effect
            // code, wrapped in a Mode and sent by H731012ModeController, and its EventMode then
            // ends the dialog.
            getBle().sendMultipleEvent(eventMultipleDiyCapture);
            AbsMode mode =  new Mode();
            SubModeNewDiy newDiy = new SubModeNewDiy(eventMultipleDiyCapture.getDiyValue());
            mode.subMode = newDiy;
            H731012ModeController controller = new H731012ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // A failed write drops any queued controllers, so no mode command follows, and closes
            // with a failed result.
            getBle().clearControllers();
            updateResult(false);
            this.hide();
        }
    }
}
