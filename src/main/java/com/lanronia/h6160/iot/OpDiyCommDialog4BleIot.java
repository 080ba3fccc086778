/*
 * A dialog that applies a DIY effect described by a DiyProtocol over BLE or IoT. multipleDiy picks
 * both paths together: MultipleDiyControllerV1 with CmdPtReal, or MultipleDiyController with
 * CmdPt. Over BLE it works in two steps. The DIY transfer reports through EventMultipleDiy, and on
 * success a ModeController switches to the reported DIY index. themeId affects only the analytics
 * recorded in hide.
 */
package com.lanronia.h6160.iot;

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
import com.lanronia.h6160.ble.Ble;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private boolean multipleDiy;
    private DiyProtocol protocol;
    private final int themeId;
    private CmdPt cmdPt;
    private CmdPtReal cmdPtReal;

    protected OpDiyCommDialog4BleIot(Context context, String deviceName, String device2mac, String sku,
                                     String topic, String device, @NonNull DiyProtocol protocol, boolean multipleDiy, int themeId) {
        super(context, deviceName, device2mac, sku, topic, device);
        this.multipleDiy = multipleDiy;
        this.protocol = protocol;
        this.themeId = themeId;
        // Both IoT commands are built here, although getCommand returns only one of them, chosen
        // by multipleDiy.
        cmdPt = CmdPt.getDiyPtotocol(protocol);
        cmdPtReal = CmdPtReal.getDiyCmdPt(protocol);
    }

    @Override
    protected void onBleReady() {
        if (multipleDiy){
            MultipleDiyControllerV1 controllerV1 = new MultipleDiyControllerV1(protocol);
            getBle().startMultiControllerV1(controllerV1);
        }else {
            MultipleDiyController controller = new MultipleDiyController(protocol);
            getBle().startMultiController(controller);
        }
    }

    @Override
    @Nullable
    protected AbsCmd getCommand() {
        if (multipleDiy)return cmdPtReal;
        return cmdPt;
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Unlike the color and scene dialogs, this handler neither forwards the event to the BLE
     * object nor hides the dialog. It only reports hasData() as the BLE result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode e) {
        boolean ret = e.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + ret);
        }
        updateBleResult(ret);
    }

    /**
     * On success, the event is forwarded and a Mode whose SubModeNewDiy uses e.getDiyIndex() is
     * started, so the result is reported later by onEventMode. On failure, pending controllers are
     * cleared and false is reported straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy e) {
        boolean ret = e.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + ret);
        }
        if (ret){
            getBle().sendMultipleEvent(e);
            AbsMode mode = new Mode();
            SubModeNewDiy newDiy = new SubModeNewDiy(e.getDiyIndex());
            mode.subMode = newDiy;
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        }else {
            getBle().clearControllers();
            updateBleResult(ret);
        }
    }

    public static void showDialog(
            Context context,
            String deviceName,
            String device2mac,
            String sku,
            String topic,
            String device,
            @NonNull DiyProtocol protocol,
            boolean multipleDiy,
            int themeId
    ) {
        new OpDiyCommDialog4BleIot(context, deviceName, device2mac, sku, topic, device, protocol, multipleDiy, themeId)
                .show();
    }

    /**
     * Counts are recorded only when result is 1. themeId 101 records one counter, 102 records two,
     * and any other id records none. For example, themeId 102 with result 1 logs both "diy_video"
     * and "theme_apply_diy".
     */
    @Override
    public void hide() {
        if(this.result == 1) {
            if((themeId == 101)||(themeId == 102)) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if(themeId == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }
}
