/*
 * Dialog that applies the first color of a recommended color effect to one device, either over BLE
 * or through the IoT command built here. Once the base class reports BLE ready, a Mode holding
 * that color is queued via ModeController. The EventMode reply forwards the event to the Ble
 * instance, records the outcome and closes the dialog. Closing with a result still at 0 records a
 * failed apply in analytics.
 */
package com.lanronia.h6159.iot;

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
import com.lanronia.h6159.ble.Ble;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.ModeController;
import com.lanronia.h6159.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final CmdColor colorCmd;
    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4BleIot(Context context, String deviceAddress, String deviceName, String iotTopic, String sku, String deviceId, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, deviceAddress, deviceName, iotTopic, sku, deviceId);
        this.colorEffect = colorEffect;
        // Only colorSet[0] is used; an empty colorSet fails here, when the dialog is built.
        colorCmd = new CmdColor(colorEffect.colorSet[0]);
    }

    public static void showColorDialog(Context context, String deviceAddress, String deviceName, String iotTopic, String sku, String deviceId, @NonNull EffectData.ColorEffect colorEffect) {
        OpColorCommDialog4BleIot dialog = new OpColorCommDialog4BleIot(context, deviceAddress, deviceName, iotTopic, sku, deviceId, colorEffect);
        dialog.show();
    }

    @Override
    public void hide() {
        // A result still at 0 when the dialog closes, from whatever path, is counted as a failed
        // color apply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        SubModeColor subModeCW = SubModeColor.ofColor(colorEffect.colorSet[0]);

        AbsMode mode = new Mode();
        mode.subMode = subModeCW;

        ModeController controller = new ModeController(mode);
        getBle().startControllers(controller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        getBle().sendEvent(mode);
        // hasData() on the reply decides success; the dialog is then hidden, so one mode reply
        // ends the operation.
        boolean result = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateBleResult(result);
        hide();
    }

    @Override
    protected AbsBle getBle() {
        return Ble.bleInstance;
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return colorCmd;
    }
}
