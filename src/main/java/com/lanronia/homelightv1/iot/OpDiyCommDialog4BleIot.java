/*
 * Applies a DIY effect by two routes. It holds a CmdPt from CmdPt.getDiyCmdPt that getCommand
 * returns, and it uses a two-step Bluetooth path. First, onBleReady sends the DIY data through a
 * MultipleDiyController. Then a successful EventMultipleDiy starts a ModeController that selects
 * the DIY index from that reply, and the following EventMode reports the Bluetooth result. On a
 * result of 1, hide records success analytics chosen by from.
 */
package com.lanronia.homelightv1.iot;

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
import com.lanronia.homelightv1.ble.Ble;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.ModeController;
import com.lanronia.homelightv1.ble.SubModeNewDiy;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpDiyCommDialog4BleIot extends AbsOpCommDialog4BleIot {

    private final DiyProtocol diyProtocol;

    /**
     * from only affects analytics in hide, where the values 101 and 102 are checked.
     */
    protected OpDiyCommDialog4BleIot(Context context, String sku, String skuName, String iccid, String address, String topic, @NonNull DiyProtocol diyProtocol, int from) {
        super(context, sku, skuName, iccid, address, topic);
        this.diyProtocol = diyProtocol;
        this.from = from;
        cmd = CmdPt.getDiyCmdPt(diyProtocol);

    }


    public static void show(Context context, String sku, String skuName, String iccid, String address, String topic, @NonNull DiyProtocol diyProtocol, int from) {
        new OpDiyCommDialog4BleIot(context, sku, skuName, iccid, address, topic, diyProtocol, from).show();
    }

    private final int from;

    @Override
    public void hide() {
        // For example, from 101 records one DIY video success, while from 102 records both a DIY
        // video success and a theme success. A result other than 1 records nothing.
        if (result == 1) {
            if (from == 101 || from == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_video", "apply_suc");
            }

            if (from == 102) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "theme_apply_diy", "apply_success");
            }


        }
        super.hide();
    }


    @Override
    protected void onBleReady() {


        // Only the DIY data goes out here; the mode step waits for the EventMultipleDiy reply.
        MultipleDiyController multipleDiyController = new MultipleDiyController(diyProtocol);
        getBle().startMultiController(multipleDiyController);

    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }


    private final CmdPt cmd;


    /**
     * Unlike the color dialog, this neither forwards the event nor hides. It only reports the
     * result of the mode step.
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
    public void onEventMultipleDiy(EventMultipleDiy diy) {
        boolean result = diy.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMultipleDiy() result = " + result);
        }
        // On success, the event is forwarded and the light is switched to the DIY index carried by
        // the reply. On failure, the Ble controllers are cleared and a Bluetooth failure is
        // reported without sending the mode step.
        if (result) {
            getBle().sendMultipleEvent(diy);
            AbsMode mode = new Mode();
            // The index comes from the reply, not from diyProtocol.getEffectCode as in the cloud
            // command.
            mode.subMode = new SubModeNewDiy(diy.getDiyIndex());
            ModeController modeController = new ModeController(mode);
            getBle().startControllers(modeController);

        } else {
            getBle().clearControllers();
            updateBleResult(false);
        }
    }


    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return cmd;
    }
}
