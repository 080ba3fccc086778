/*
 * Runs the same DIY-apply flow as the BLE/IoT DIY dialog. A multiple-DIY controller starts when
 * BLE is ready, and success events are forwarded and followed by a mode switch to the reported DIY
 * index. Failures clear the controllers, and mode events set the BLE result. Here diyType, cmdPt
 * and diyProtocol are mutable fields rather than constructor arguments, and the only constructor
 * passes null for every base argument.
 */
package com.lanronia.hollowlamp.iot;

import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.EventMultipleDiy;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4H6050 extends AbsOpCommDialog4BleIot {

    /**
     * Checked only in hide, against 101 and 102; its Java default of 0 matches neither, so nothing
     * is recorded.
     */
    private int diyType;
    private CmdPtReal cmdPt;
    private DiyProtocol diyProtocol;

    protected OpDiyCommDialog4H6050() {
        super(null, null, null, null, null, null);
    }

    @Override
    public void hide() {
        // Result 1 counts as success. diyType 102 records both analytics entries, and 101 records
        // only the first.
        if (result == 1) {
            if (diyType == 101 || diyType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }
            if (diyType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // diyProtocol is read at call time, so the controller gets whatever value the field holds
        // when BLE becomes ready.
        MultipleDiyControllerV1 diy = new MultipleDiyControllerV1(diyProtocol);
        getBle().startMultiControllerV1(diy);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        boolean result = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy multipleDiy) {
        boolean result = multipleDiy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        // On success the event reaches Ble before the mode switch to the event's DIY index. On
        // failure the controllers are cleared and failure is reported.
        if (result) {
            getBle().sendMultipleEvent(multipleDiy);
            AbsMode mode = new Mode();
            mode.subMode = new SubModeNewDiy(multipleDiy.getDiyIndex());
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
