/*
 * Dialog that applies the first color of a ColorEffect to every bulb, either over BLE or through
 * the "bulb" command from getCommand. Both paths build the same Mode: a SubModeColor with rgb
 * taken from colorSet[0] and every ctlLight flag set, wrapped in a ModeController. The command is
 * prepared once in the constructor, while onBleReady rebuilds the mode and starts the controller
 * on the shared Ble instance. A mode event from EventBus records the BLE result and closes the
 * dialog.
 */
package com.lanronia.bulblightstringv1.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.bulblightstringv1.ble.Ble;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.ModeController;
import com.lanronia.bulblightstringv1.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final EffectData.ColorEffect effect;
    private final CmdBulb bulbCmd;

    protected OpColorCommDialog4BleIot(@NonNull Context context, String bleName, String bleAddress, String sku, String device, String topic, @NonNull EffectData.ColorEffect effect) {
        super(context, bleName, bleAddress, sku, device, topic);
        this.effect = effect;
        SubModeColor subMode = new SubModeColor();
        // colorSet must hold at least one entry, and index 0 is the only color used.
        subMode.rgb = effect.colorSet[0];
        Arrays.fill(subMode.ctlLight, true);
        Mode mode = new Mode();
        mode.subMode = subMode;
        ModeController modeController = new ModeController(mode);
        bulbCmd = new CmdBulb(modeController.getValue());
    }

    @Override
    public void hide() {
        // A result of 0 is recorded in analytics as a failed color apply before the base hide
        // runs.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    public static void showColorDialog(@NonNull Context context, String bleName, String bleAddress, String sku, String device, String topic, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4BleIot dialog4BleIot = new OpColorCommDialog4BleIot(context, bleName, bleAddress, sku, device, topic, effect);
        dialog4BleIot.show();
    }

    @Override
    protected void onBleReady() {
        SubModeColor subMode = new SubModeColor();
        subMode.rgb = effect.colorSet[0];
        Arrays.fill(subMode.ctlLight, true);
        Mode mode = new Mode();
        mode.subMode = subMode;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * MAIN_ORDERED delivers on the main thread in posting order; any mode event ends the dialog,
     * and hasData decides whether it counts as success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
        hide();
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return bulbCmd;
    }

}
