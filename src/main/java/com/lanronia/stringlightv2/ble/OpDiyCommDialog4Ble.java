/*
 * Dialog that sends a DIY effect to the light over BLE in two stages and closes when the device
 * answers. onBleReady starts the DIY transfer with either the V1 controller or the current one. A
 * successful EventMultipleDiy answer is forwarded, then a mode write selects the DIY by the index
 * the device reported. The EventMode answer to that write sets the result and closes the dialog. A
 * failed transfer clears the controllers and closes with a false result.
 */
package com.lanronia.stringlightv2.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final DiyProtocol diyProtocol;
    private final boolean useV1;
    private final int diyType;

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    protected OpDiyCommDialog4Ble(Context context, String commandId, String topic, boolean useV1, @NonNull DiyProtocol diyProtocol, int diyType) {
        super(context, commandId, topic);
        this.useV1 = useV1;
        this.diyType = diyType;
        this.diyProtocol = diyProtocol;
    }

    public static void showDiyDialog(Context context, String commandId, String topic, @NonNull DiyProtocol diyProtocol, boolean useV1, int diyType) {
        OpDiyCommDialog4Ble dialog = new OpDiyCommDialog4Ble(context, commandId, topic, useV1, diyProtocol, diyType);
        dialog.show();
    }

    @Override
    public void hide() {
        // Only a result of 1 is counted: diyType 101 or 102 records a video DIY success, and 102
        // also records a theme DIY success, so 102 yields two records and 101 one.
        if (result == 1) {
            if (diyType == 101 || diyType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (diyType == 102)
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
        }
        super.hide();
    }


    @Override
    protected void onBleReady() {
        // useV1 chooses both the controller class and the matching start method for the same
        // DiyProtocol.
        if (useV1) {
            MultipleDiyControllerV1 controllerV1 = new MultipleDiyControllerV1(diyProtocol);
            getBle().startMultiControllerV1(controllerV1);
        } else {
            MultipleDiyController controller = new MultipleDiyController(diyProtocol);
            getBle().startMultiController(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        getBle().sendEvent(eventMode);
        // updateResult runs before hide so that the hide override sees the final result.
        updateResult(result);
        this.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy eventMultipleDiy) {
        boolean result = eventMultipleDiy.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        if (result) {
            getBle().sendMultipleEvent(eventMultipleDiy);
            AbsMode mode = new Mode();
            // The mode switch uses the DIY index from the device's answer, not a value held by
            // this dialog.
            SubModeNewDiy subModeNewDiy = new SubModeNewDiy(eventMultipleDiy.getDiyIndex());
            mode.subMode = subModeNewDiy;
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // Clears the BLE controllers and closes with a false result, so the mode write of the
            // success path never starts.
            getBle().clearControllers();
            updateResult(false);
            this.hide();
        }
    }
}
