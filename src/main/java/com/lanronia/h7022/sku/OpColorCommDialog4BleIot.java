/*
 * Applies the first color of a single-color effect to the device, by IoT command or over BLE. The
 * IoT path sends bulbCmd, which is built once in the constructor. The BLE path starts a freshly
 * built controller in onBleReady. A later EventMode event records the BLE outcome and closes the
 * dialog, and hide records a failure when the result is still zero.
 */
package com.lanronia.h7022.sku;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.h7022.adjust.mode.H7022SubModeColor;
import com.lanronia.h7022.adjust.mode.Mode;
import com.lanronia.h7022.ble.H7022Ble;
import com.lanronia.h7022.ble.H7022ModeController;
import com.lanronia.h7022.iot.CmdBulbColor;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    /**
     * Encoded solid-color command for the IoT path, fixed when the dialog is constructed.
     */
    private final CmdBulbColor bulbCmd;
    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4BleIot(Context context, String address, String bleName, String topic, String sku, String device, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, address, bleName, topic, sku, device);
        this.colorEffect = colorEffect;
        H7022SubModeColor subColor = new H7022SubModeColor();
        Arrays.fill(subColor.ctlLight, true);
        // colorSet must have at least one entry, and only the first one is used.
        subColor.setRgb(colorEffect.colorSet[0]);
        AbsMode baseMode = new Mode();
        baseMode.subMode = subColor;
        AbsController iBleController = new H7022ModeController(baseMode);
        bulbCmd = new CmdBulbColor(iBleController.getValue());
    }

    public static void showDialog(Context context, String address, String bleName, String topic, String sku, String device, @NonNull EffectData.ColorEffect colorEffect) {
        // The dialog is built and shown at once; callers keep no reference to it.
        new OpColorCommDialog4BleIot(context, address, bleName, topic, sku, device, colorEffect).show();
    }


    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return bulbCmd;
    }

    @Override
    protected AbsBle getBle() {
        return H7022Ble.instance;
    }

    @Override
    public void hide() {
        // A result of 0 at hide time is recorded as a failed color apply, and other values record
        // nothing here. The base hide still runs afterward in both cases.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Builds a new Mode and controller from colorSet[0] instead of reusing bulbCmd, because
        // the BLE path starts a controller while the IoT path sends an already encoded command.
        H7022SubModeColor subColor = new H7022SubModeColor();
        Arrays.fill(subColor.ctlLight, true);
        subColor.setRgb(colorEffect.colorSet[0]);
        AbsMode baseMode = new Mode();
        baseMode.subMode = subColor;
        H7022ModeController modeController = new H7022ModeController(baseMode);
        getBle().startControllers(modeController);

    }

    /**
     * Ordered EventBus handler that runs on the main thread. Each EventMode is first forwarded to
     * the BLE object, and hasData is taken as success. updateBleResult runs before hide, so any
     * result it sets is in place when hide checks for zero, and the first event received closes
     * the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean br = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + br);
        }
        updateBleResult(br);
        hide();
    }
}
