/*
 * Dialog that applies a DIY effect to a device over BLE, with a CmdPt from CmdPt.getDiyCmdPt as
 * its command. The BLE path runs in two stages: onBleReady starts the multi-packet DIY controller,
 * and when its EventMultipleDiy reply succeeds, a ModeController selecting the DIY code is
 * started. That mode reply then sets the final result. A failed DIY transfer clears the
 * controllers and reports failure without sending the mode packet. On hide, a result of 1 records
 * success counts for source types 101 and 102.
 */
package com.lanronia.h6188.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.h6188.ble.Ble;
import com.lanronia.h6188.ble.EventMultipleDiy;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.ModeController;
import com.lanronia.h6188.ble.MultipleDiyController;
import com.lanronia.h6188.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final DiyProtocol diyProtocol;
    private final CmdPt ptCmd;
    /**
     * Only source types 101 and 102 record success counts; any other value records nothing.
     */
    private final int sourceType;

    protected OpDiyCommDialog4BleIot(Context context, String device, String ble, String sku, String topic, String transaction, @NonNull DiyProtocol diyProtocol, int sourceType) {
        super(context, device, ble, sku, topic, transaction);
        this.diyProtocol = diyProtocol;
        this.sourceType = sourceType;
        ptCmd = CmdPt.getDiyCmdPt(diyProtocol);
    }

    public static void showDialog(Context context, String device, String ble, String sku, String topic, String transaction, @NonNull DiyProtocol diyProtocol, int sourceType) {
        new OpDiyCommDialog4BleIot(context, device, ble, sku, topic, transaction, diyProtocol, sourceType).show();
    }

    @Override
    public void hide() {
        // 1 is success: type 101 records one count, type 102 records both the diy_video and theme
        // counts, and other types record none.
        if (1 == result) {
            if (sourceType == 101 || sourceType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "diy_video", "apply_suc");
            }
            if (sourceType == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        MultipleDiyController diyCtr = new MultipleDiyController(diyProtocol);
        // Only the DIY data packets are sent here; the mode packet waits for onEventMultipleDiy.
        getBle().startMultiController(diyCtr);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean success = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + success);
        }
        // Records the result but, unlike the color dialog, does not call hide.
        updateBleResult(success);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMultipleDiy(EventMultipleDiy event) {
        boolean success = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + success);
        }

        if (success) {
            // The reply is forwarded to Ble before the mode packet starts.
            getBle().sendMultipleEvent(event);
            AbsMode mode = new Mode();
            // Uses the code carried by the event, not diyProtocol.getEffectCode as CmdPt does.
            mode.subMode = new SubModeNewDiy(event.getDiyCode());
            ModeController modeCmd = new ModeController(mode);
            getBle().startControllers(modeCmd);
        } else {
            // Clears the Ble controllers and reports failure, so no mode packet is sent.
            getBle().clearControllers();
            updateBleResult(false);
        }
    }

    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return ptCmd;
    }
}
