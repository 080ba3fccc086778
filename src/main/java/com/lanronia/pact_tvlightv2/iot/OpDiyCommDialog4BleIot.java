/*
 * Applies a DIY effect over Bluetooth or IoT. The IoT command is built once in the constructor by
 * CmdPt.getDiyCmdPt, with the DIY packets followed by the mode packet, and handed to the base
 * class through getCommand. Bluetooth works in two ordered steps: onBleReady uploads the DIY data
 * through a MultipleDiyController, then onEventMultipleDiy switches to the uploaded effect with a
 * ModeController. onEventMode reports the final Bluetooth result. hide records success counts
 * chosen by source.
 */
package com.lanronia.pact_tvlightv2.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.pact_tvlightv2.ble.Ble;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {

    /**
     * Compared only with 101 and 102 in hide, to choose which success counts to record.
     */
    private final int source;
    /**
     * Kept for onBleReady, which uploads this same protocol over Bluetooth.
     */
    private DiyProtocol protocol;
    private CmdPt cmd;

    protected OpDiyCommDialog4BleIot(Context context, String sku, String deviceName, String deviceAddr, String device, String iotTopic, @NonNull DiyProtocol diyProtocol, int source) {
        super(context, sku, deviceName, deviceAddr, device, iotTopic);
        this.protocol = diyProtocol;
        this.source = source;
        cmd = CmdPt.getDiyCmdPt(diyProtocol);
    }

    public static void showDiyDialog(Context context, String sku, String deviceName, String deviceAddr, String device, String iotTopic, @NonNull DiyProtocol diyProtocol, int source) {
        OpDiyCommDialog4BleIot dialog4BleIot = new OpDiyCommDialog4BleIot(context, sku, deviceName, deviceAddr, device, iotTopic, diyProtocol, source);
        dialog4BleIot.show();
    }

    @Override
    public void hide() {
        // Counted only when result is 1: source 102 records both events, source 101 only the
        // first, and any other source records nothing.
        if (result == 1) {
            if (source == 101 || source == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (source == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        MultipleDiyController multipleDiy = new MultipleDiyController(protocol);

        // Step one uploads the DIY data; the mode switch waits until onEventMultipleDiy sees the
        // upload succeed.
        getBle().startMultiController(multipleDiy);
    }


    @Override
    protected AbsBle getBle() {
        return Ble.sharedInstance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // The mode reply is the last Bluetooth step, so its outcome becomes the Bluetooth result.
        boolean isSuccess = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + isSuccess);
        }
        updateBleResult(isSuccess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }

        // On success the event goes back to the Ble layer and a mode packet selecting the DIY
        // index is sent. On failure, pending controllers are cleared and Bluetooth is reported
        // failed without any mode switch.
        if (result) {
            getBle().sendMultipleEvent(event);

            AbsMode mode = new Mode();
            // The index comes from the device reply here, whereas the IoT command uses the effect
            // code of the protocol.
            mode.subMode = new SubModeNewDiy(event.getDiyIndex());
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            getBle().clearControllers();
            updateBleResult(false);
        }

    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmd;
    }

}
