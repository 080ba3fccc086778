/*
 * Dialog that applies the first color of a recommended color effect to a device over BLE or IoT.
 * On the BLE path, once the connection is ready, it starts a ModeController with a color sub-mode.
 * The resulting EventMode, delivered on the main thread, sets the BLE result and closes the
 * dialog. For the IoT path, getCommand returns a CmdColor built from the same first color. Hiding
 * with result 0 records a failed-apply analytics count.
 */
package com.lanronia.stringlightv2.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {

    private final CmdColor colorCmd;
    private final EffectData.ColorEffect effect;

    protected OpColorCommDialog4BleIot(final Context context, final String sku,
                                       final String deviceType, final String deviceName,
                                       final String deviceId, final String topic,
                                       @NonNull final EffectData.ColorEffect effect) {
        super(context, sku, deviceType, deviceName, deviceId, topic);
        this.effect = effect;
        // Only colorSet[0] is used; an empty colorSet throws here, before the dialog is shown.
        this.colorCmd = new CmdColor(effect.colorSet[0]);
    }

    /**
     * Builds and shows the dialog in one call; the constructor is protected.
     */
    public static void launch(final Context context, final String sku, final String deviceType,
                              final String deviceName, final String deviceId,
                              final String topic,
                              @NonNull final EffectData.ColorEffect effect) {
        OpColorCommDialog4BleIot commDialog = new OpColorCommDialog4BleIot(context, sku,
                deviceType, deviceName, deviceId, topic, effect);
        commDialog.show();
    }

    @Override
    public void hide() {
        // A result of 0 is logged as color_apply_failed before the base hide runs.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count",
                    "recommend_apply_color",
                    "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        int color = effect.colorSet[0];
        // The same first color as colorCmd, so the BLE and IoT paths request the same color.
        SubModeColor subMode = SubModeColor.ofColor(color);
        AbsMode absMode = new Mode();
        absMode.subMode = subMode;
        ModeController modeController = new ModeController(absMode);
        getBle().startControllers(modeController);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean success = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + success);
        }
        updateBleResult(success);
        hide();
    }

    @Override
    protected AbsBle getBle() {
        // Returns the static Ble.instance that both onBleReady and onEventMode use.
        return Ble.instance;
    }

    @Override
    @Nullable
    protected AbsCmd getCommand() {
        // Declared nullable by the base, but here it is always the CmdColor built in the
        // constructor.
        return colorCmd;
    }
}
