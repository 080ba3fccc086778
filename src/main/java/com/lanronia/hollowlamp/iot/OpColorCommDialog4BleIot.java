/*
 * Applies the first color of a recommended color effect to a device, over BLE or IoT as the base
 * dialog decides. For BLE, onBleReady switches the device to a color sub-mode through
 * ModeController, and the resulting EventMode reports the outcome and closes the dialog. For IoT,
 * getCommand returns a "colorwc" command built once in the constructor from the same first color.
 */
package com.lanronia.hollowlamp.iot;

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
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.ModeController;
import com.lanronia.hollowlamp.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {

    private final EffectData.ColorEffect colorEffect;
    private final CmdColorWc  colorCmd;

    protected OpColorCommDialog4BleIot(Context context, String sku, String device, String address, String deviceId, String topic, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, sku, device, address, deviceId, topic);
        this.colorEffect = colorEffect;
        // Built eagerly from colorSet[0], so an empty color set throws here, when the dialog is
        // created.
        colorCmd = CmdColorWc.makeCmdColorWc4Color(colorEffect.colorSet[0]);
    }

    public static void show(Context context, String sku, String device, String address, String deviceId, String topic, @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4BleIot(context, sku, device, address, deviceId, topic, effect).show();
    }

    @Override
    public void hide() {
        // A result of 0 at close is recorded in analytics as a failed color application.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        SubModeColor mode = SubModeColor.ofColor(colorEffect.colorSet[0]);
        AbsMode absMode = new Mode();
        absMode.subMode = mode;
        ModeController modeController = new ModeController(absMode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return colorCmd;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
        hide();
    }
}
