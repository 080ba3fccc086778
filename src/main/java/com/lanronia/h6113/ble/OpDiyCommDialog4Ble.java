/*
 * Progress dialog that applies a DIY effect in two steps. When Bluetooth is ready it sends the
 * effect payload through MultipleDiyController. A successful EventMultipleDiy then starts a
 * ModeController that switches the device to the new DIY sub-mode with the same code, and the
 * EventMode that follows sets the result and closes the dialog. A failed EventMultipleDiy clears
 * pending controllers and closes with a failed result.
 */
package com.lanronia.h6113.ble;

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
     * Used only in hide, where 101 and 102 add extra analytics counts.
     */
    private final int diyId;

    protected OpDiyCommDialog4Ble(Context context, String configPropertyName, String address, @NonNull DiyProtocol protocol, int diyId) {
        super(context, configPropertyName, address);
        this.protocol = protocol;
        this.diyId = diyId;
    }

    public static void showDialog(Context context, String configPropertyName, String address, @NonNull DiyProtocol protocol, int diyId) {
        new OpDiyCommDialog4Ble(context, configPropertyName, address, protocol, diyId).show();
    }

    @Override
    public void hide() {
        // Counted only when result is 1 at close: id 102 records both the video count and the
        // theme count, while 101 records only the video count.
        if (result==1){
            if (diyId==101||diyId==102){
                AnalyticsRecorder.getInstance().recordTimes("use_count","diy_video","apply_suc");
            }
            if (diyId==102){
                AnalyticsRecorder.getInstance().recordTimes("use_count","theme_apply_diy","apply_success");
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
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy multipleDiy) {
        // hasData decides which branch runs; the event is passed on to Ble only on success.
        boolean result = multipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        if (result) {
            getBle().sendMultipleEvent(multipleDiy);
            AbsMode mode = new Mode();
            SubModeNewDiy subModeNewDiy = new SubModeNewDiy(multipleDiy.getDiyCode());
            mode.subMode = subModeNewDiy;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        }else {
            // Pending controllers are cleared before the failure is reported and the dialog
            // closes.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }

}
