/*
 * Graffiti-based DIY apply dialog. It follows the same two-step BLE flow as the protocol-based DIY
 * dialog, with different input. onBleReady sends a MultiDiyGraffitiController built from the
 * graffiti's DIY code and bytes. Once EventMultiNewDiyGraffiti reports data, the event is
 * forwarded to Ble.shared and a mode switch to the graffiti id from that event is started. The
 * following EventMode sets the BLE result. For IoT, getCommand returns a CmdPtReal from
 * getDiyCmdPt4DiyGraffiti, which holds the graffiti packets followed by a mode packet chosen by
 * graffiti.getDiyCode().
 */
package com.lanronia.tablelampv1.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultiNewDiyGraffiti;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.tablelampv1.ble.Ble;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.ModeController;
import com.lanronia.tablelampv1.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {
    private final DiyGraffiti graffiti;
    private final int applyType;
    private final CmdPtReal cmdPt;

    protected OpDiyCommDialog4BleIotV1(Context context, String sku, String deviceName, String address, String device, String iotTopic, @NonNull DiyGraffiti graffiti, int applyType) {
        super(context, sku, deviceName, address, device, iotTopic);
        this.graffiti = graffiti;
        this.applyType = applyType;
        // Prepared once from the same graffiti, so the IoT command carries the data and the mode
        // switch in a single ptReal command.
        cmdPt = CmdPtReal.getDiyCmdPt4DiyGraffiti(graffiti);
    }

    public static void launch(Context context, String sku, String deviceName, String address, String device, String iotTopic, @NonNull DiyGraffiti graffiti, int applyType) {
        new OpDiyCommDialog4BleIotV1(context, sku, deviceName, address, device, iotTopic, graffiti, applyType).show();
    }

    @Override
    public void hide() {
        // Analytics fire only when result is 1. applyType 101 and 102 both record the DIY video
        // success, and only 102 adds the theme success event.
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
    protected void onBleReady() {
        // Step one sends just the graffiti data. The mode switch is deferred until the device
        // confirms the transfer.
        MultiDiyGraffitiController controller = new MultiDiyGraffitiController(graffiti.getDiyCode(), graffiti.toBytes());
        getBle().startMultiControllerV1(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.shared;
    }

    /**
     * Delivered on the main thread in order. On the success path, this is the only place the BLE
     * result becomes true, because the graffiti handler reports only failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        boolean hasData = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + hasData);
        }
        updateBleResult(hasData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiyGraffiti(EventMultiNewDiyGraffiti eventMultipleDiyGraffiti) {
        boolean hasData = eventMultipleDiyGraffiti.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiyGraffiti() result = " + hasData);
        }
        // When data is reported, the event is forwarded first and then the mode controller is
        // started with the id the event carries. Without data, the remaining controllers are
        // cleared and false is reported at once.
        if (hasData) {
            getBle().sendMultipleEvent(eventMultipleDiyGraffiti);
            AbsMode absMode = new Mode();
            SubModeNewDiy subModeDiy = new SubModeNewDiy(eventMultipleDiyGraffiti.getGraffitiId());
            absMode.subMode = subModeDiy;
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    /**
     * Can be reached without BLE, since it was built in the constructor rather than in onBleReady.
     */
    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdPt;
    }
}
