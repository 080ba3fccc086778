/*
 * Applies a DIY effect in two steps. A multiple DIY controller, V1 or not, sends the protocol. Its
 * EventMultipleDiy reply either starts a mode command for the reported DIY index or fails the
 * dialog. The EventMode reply to that command sets the final result and closes the dialog, and
 * hide records success analytics keyed by effectCode.
 */
package com.lanronia.h613839.ble;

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
    private final DiyProtocol protocol;
    /**
     * True pairs MultipleDiyControllerV1 with startMultiControllerV1; false pairs
     * MultipleDiyController with startMultiController.
     */
    private final boolean isV1;
    /**
     * Read only in hide, to choose which success events are recorded.
     */
    private final int effectCode;

    protected OpDiyCommDialog4Ble(Context context, String name, String address, @NonNull DiyProtocol protocol, boolean isV1, int effectCode) {
        super(context, name, address);
        this.isV1 = isV1;
        this.effectCode = effectCode;
        this.protocol = protocol;
    }

    public static void launch(Context context, String name, String address, @NonNull DiyProtocol protocol, boolean isV1, int effectCode) {
        new OpDiyCommDialog4Ble(context, name, address, protocol, isV1, effectCode).show();
    }

    @Override
    public void hide() {
        // Example with result 1: effectCode 101 records only the diy_video event, 102 records it
        // plus the theme_apply_diy event, and any other code records nothing.
        if (result == 1) {
            if (effectCode == 101 || effectCode == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (effectCode == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }

        super.hide();
    }

    @Override
    protected void onBleReady() {
        if (isV1) {
            MultipleDiyControllerV1 diyController = new MultipleDiyControllerV1(protocol);
            getBle().startMultiControllerV1(diyController);
        } else {
            MultipleDiyController diyController = new MultipleDiyController(protocol);
            getBle().startMultiController(diyController);
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * The mode reply from step two ends the operation. updateResult runs before hide(), which
     * reads result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(final EventMode event) {
        getBle().sendEvent(event);
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + hasData);
        }

        updateResult(hasData);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + hasData);
        }
        // A reply with data is forwarded to the BLE layer, then the second step starts: a mode
        // command switching the device to the reported DIY index.
        if (hasData) {
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            // The index comes from the DIY reply, not from the protocol, so the mode command
            // selects whatever slot the device reported.
            mode.subMode = new SubModeNewDiy(event.getDiyIndex());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            // A reply without data ends the run. Pending controllers are cleared so no mode
            // command follows, and the result is set to false before hide reads it.
            getBle().clearControllers();
            updateResult(false);
            hide();
        }
    }

}
