/*
 * Applies a DIY effect to a lamp from a dialog that can work through an IoT command or over BLE,
 * and records analytics for the outcome. The constructor turns the DiyProtocol into a command,
 * which the dialog exposes through getCommand. When BLE is ready, a multiple-DIY controller built
 * from the same protocol starts on the shared Ble instance. A successful multiple-DIY event is
 * forwarded and followed by a mode switch to the DIY index the event carries. A failed one clears
 * the controllers and reports failure, and a mode event's data flag becomes the BLE result.
 */
package com.lanronia.hollowlamp.iot;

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
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    /**
     * Only 101 and 102 are tested, in hide; any other value records no analytics.
     */
    private final int diyType;
    private final CmdPtReal cmdPt;
    private final DiyProtocol diyProtocol;

    protected OpDiyCommDialog4BleIot(Context context, String topic, String device, String sku, String address, String bleName
            , @NonNull DiyProtocol diyProtocol, int diyType) {
        super(context, topic, device, sku, address, bleName);
        this.diyProtocol = diyProtocol;
        this.diyType = diyType;
        // Built once, from the same protocol that onBleReady later hands to the BLE controller, so
        // both paths carry the same DIY data.
        this.cmdPt = CmdPtReal.getDiyCmdPt(diyProtocol);
    }

    public static void showDialog(Context activity, String topic, String device, String sku, String address, String bleName
            , @NonNull DiyProtocol diyProtocol, int diyType) {
        new OpDiyCommDialog4BleIot(activity, topic, device, sku, address, bleName
                , diyProtocol, diyType).show();
    }

    @Override
    public void hide() {
        // Result 1 counts as success here. With diyType 102 both checks pass and two entries are
        // recorded; with 101 only the first is recorded.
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
        // A new controller is built from the stored protocol on each BLE-ready call.
        MultipleDiyControllerV1 diy = new MultipleDiyControllerV1(diyProtocol);
        getBle().startMultiControllerV1(diy);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * MAIN_ORDERED delivers on the main thread through a queue, so this handler does not run
     * inside the poster's call even when the event is posted from the main thread.
     */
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
        // On success the event goes to the Ble instance first, then the lamp mode switches to a
        // SubModeNewDiy carrying the index from the event. On failure the controllers are cleared
        // before failure is reported.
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
