/*
 * Dialog that sends a DIY effect to one device, either as BLE multi-packet data followed by a mode
 * switch, or as an IoT command. The realCmd flag picks the V1 controller and CmdPtReal, or the
 * other controller and CmdPt, and both routes follow the same flag. Over BLE, the DIY data upload
 * comes first. Its EventMultipleDiy reply starts a switch to the uploaded DIY index, and the
 * EventMode reply to that switch records the result. Successful applies are counted in analytics
 * by applyType on close.
 */
package com.lanronia.h6159.iot;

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
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.h6159.ble.Ble;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.ModeController;
import com.lanronia.h6159.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final CmdPt cmdPt;
    private final CmdPtReal cmdPtReal;
    private final boolean useRealCmd;
    private final DiyProtocol protocol;
    private final int applyType;

    protected OpDiyCommDialog4BleIot(Context context, String deviceAddress, String deviceName, String iotTopic,
                                     String sku, String deviceId, @NonNull DiyProtocol protocol, boolean realCmd, int applyType) {
        super(context, deviceAddress, deviceName, iotTopic, sku, deviceId);
        this.useRealCmd = realCmd;
        this.protocol = protocol;
        this.applyType = applyType;
        // Both IoT commands are built up front from the same protocol; getCommand() returns only
        // the one matching useRealCmd.
        cmdPt = CmdPt.getDiyPtotocol(protocol);
        cmdPtReal = CmdPtReal.getDiyCmdPt(protocol);
    }

    public static void showDiyDialog(Context context, String deviceAddress, String deviceName, String iotTopic,
                                     String sku, String deviceId, @NonNull DiyProtocol protocol, boolean realCmd
            , int apply) {
        OpDiyCommDialog4BleIot dialog = new OpDiyCommDialog4BleIot(context, deviceAddress, deviceName, iotTopic, sku, deviceId, protocol, realCmd, apply);
        dialog.show();
    }

    @Override
    public void hide() {
        // Example: applyType 102 with result 1 records both the diy_video and the theme counters,
        // 101 records only diy_video, and any other value records neither.
        if (result == 1 && (this.applyType == 101 || this.applyType == 102)) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
        }
        if (result == 1 && this.applyType == 102) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");

        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        if (useRealCmd) {
            MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(protocol);
            getBle().startMultiControllerV1(controller);
        } else {
            MultipleDiyController controller = new MultipleDiyController(protocol);
            getBle().startMultiController(controller);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        // Unlike the color and scene dialogs in this package, this handler only records the
        // outcome; it neither forwards the event nor hides the dialog.
        boolean result = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(@NonNull EventMultipleDiy diy) {
        boolean result = diy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        // The switch to the DIY index is started only after the DIY data upload reports data, so
        // the mode switch is queued after the upload.
        if (result) {
            getBle().sendMultipleEvent(diy);
            AbsMode mode = new Mode();
            SubModeNewDiy newDiy = new SubModeNewDiy(diy.getDiyIndex());
            mode.subMode = newDiy;

            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // On failure, pending controllers are dropped so no mode switch is sent, and a false
            // result is recorded.
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.bleInstance;
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        if (useRealCmd) {
            return cmdPtReal;
        } else {
            return cmdPt;
        }
    }
}
