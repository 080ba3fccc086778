/*
 * Applies a DIY effect to the device over BLE and over IoT. BLE runs in two steps: onBleReady
 * uploads the DIY packets through a multi-packet controller, then onEventMultipleDiy switches the
 * device to that DIY with a mode controller, and onEventMode reports the BLE result. The IoT
 * command is built once in the constructor by CmdPt.getDiyCmdPt and returned by getCommand. hide
 * records success analytics by apply type.
 */
package com.lanronia.pact_tvlightv4.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final CmdPt cmdPt;
    private final DiyProtocol diyProtocol;
    private final int applyType;

    protected OpDiyCommDialog4BleIot(Context context, String sku, String device, String blueAddress, String bleName, String topic, @NonNull DiyProtocol diyProtocol, int applyType) {
        super(context, sku, device, blueAddress, bleName, topic);
        this.diyProtocol = diyProtocol;
        this.applyType = applyType;
        // Holds every DIY packet followed by the mode packet, so IoT sends the same sequence as
        // the two BLE steps.
        cmdPt = CmdPt.getDiyCmdPt(diyProtocol);
    }


    public static void showDialog(Context context, String sku, String device, String blueAddress, String bleName, String deviceName, @NonNull DiyProtocol diyProtocol, int applyType) {
        OpDiyCommDialog4BleIot dialog = new OpDiyCommDialog4BleIot(context, sku, device, blueAddress, bleName, deviceName, diyProtocol, applyType);
        dialog.show();
    }


    @Override
    public void hide() {
        // Success for apply type 101 records one counter; 102 records both counters.
        if (result == 1) {
            if (applyType == 101 || applyType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (applyType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onBleReady() {
        // The protocol is converted again here; the IoT command built its packets separately in
        // the constructor.
        MultipleDiyController controller = new MultipleDiyController(diyProtocol);
        getBle().startMultiController(controller);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode modeController) {
        // The outcome of the mode step is the BLE result reported for the dialog.
        boolean result = modeController.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy diyEvent) {
        boolean result = diyEvent.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        // After a successful upload, the mode packet selects the uploaded DIY by the index the
        // event reports; on failure, pending controllers are cleared and BLE is reported as failed
        // without a mode step.
        if (result) {
            getBle().sendMultipleEvent(diyEvent);
            Mode mode = new Mode();
            mode.subMode = new SubModeNewDiy(diyEvent.getDiyIndex());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdPt;
    }
}
