/*
 * Applies a DIY effect to the light, with multipleV1 choosing both halves: the V1 multi-controller
 * with CmdPtReal, or the other multi-controller with CmdPt. Both commands are built in the
 * constructor from the same protocol, while onBleReady builds a fresh controller each time it
 * runs. The BLE side works in two steps: a multiple-DIY event with data starts a mode controller
 * that switches to the DIY slot the device reported, and the following mode event stores the
 * result. Neither event handler hides the dialog; hide counts successes for some diyType values
 * before closing.
 */
package com.lanronia.stringlightv2.iot;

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
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private DiyProtocol protocol;
    private CmdPt cmdPt;
    private CmdPtReal cmdPtReal;
    private boolean multipleV1;
    private final int diyType;

    protected OpDiyCommDialog4BleIot(Context context, String device, String deviceName, String sku, String versionHard, String versionSoft, @NonNull DiyProtocol protocol, boolean multipleV1, int diyType) {
        super(context, device, deviceName, sku, versionHard, versionSoft);
        this.multipleV1 = multipleV1;
        this.protocol = protocol;
        this.diyType = diyType;
        cmdPt = CmdPt.getDiyCmdPt(protocol);
        cmdPtReal = CmdPtReal.getDiyCmdPt(protocol);
    }

    public static void showDiyDialog(Context context, String device, String deviceName, String sku, String versionHard, String versionSoft,
                                     @NonNull DiyProtocol diyProtocol,
                                     boolean multipleV1,
                                     int diyType) {
        new OpDiyCommDialog4BleIot(context, device, deviceName, sku, versionHard, versionSoft, diyProtocol,multipleV1,diyType)
                .show();
    }

    @Override
    public void hide() {
        if(result==1){
            // Without braces this if governs only the next line. With result 1, diyType 101
            // records one diy_video count, 102 records that plus a theme count, and any other type
            // records nothing.
            if(diyType == 101||diyType == 102)
            AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            if(diyType == 102){
                AnalyticsRecorder.getInstance().recordTimes("use_count","theme_apply_diy","apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        if (multipleV1) {
            MultipleDiyControllerV1 controller = new MultipleDiyControllerV1(protocol);
            getBle().startMultiControllerV1(controller);
        } else {
            MultipleDiyController controller = new MultipleDiyController(protocol);
            getBle().startMultiController(controller);
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode modeEvent) {
        boolean result = modeEvent.hasData();
        if(LogInfra.openLog()){
            LogInfra.Log.i(TAG, "onEventMode() result = "+result);
        }
        // Only stores the outcome; unlike the DIY event handler, this does not forward the event
        // to Ble.
        updateBleResult(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy multipleDiyEvent) {
        boolean hasData = multipleDiyEvent.hasData();
        if(LogInfra.openLog()){
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = "+hasData);
        }
        // On success the event goes to Ble first, then a mode controller is started for the DIY
        // index taken from the event.
        if (hasData) {
            getBle().sendMultipleEvent(multipleDiyEvent);
            //启动diy的下发
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(multipleDiyEvent.getDiyIndex());
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            // On failure, pending controllers are dropped and false is stored, leaving the dialog
            // open.
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        // The IoT command follows the same multipleV1 choice as onBleReady.
        if (multipleV1) {
            return cmdPtReal;
        }
        return cmdPt;
    }
}
