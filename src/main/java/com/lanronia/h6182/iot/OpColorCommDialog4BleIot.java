/*
 * Dialog that applies a recommended color effect to the light. The IoT path sends a CmdColor from
 * getCommand, and the BLE path sends a single-color ModeController once BLE is ready. Only the
 * effect's first color is used on either path. After the first mode event arrives over EventBus,
 * the dialog records the result and closes. If it closes before any success is recorded, it logs a
 * failed apply.
 */
package com.lanronia.h6182.iot;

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
import com.lanronia.h6182.ble.Ble;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.ModeController;
import com.lanronia.h6182.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final CmdColor colorCmd;
    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4BleIot(
            Context context,
            String sku,
            String device,
            String deviceName,
            String address,
            String topic,
            @NonNull EffectData.ColorEffect colorEffect
    ) {
        super(context, sku, device, deviceName, address, topic);
        this.colorEffect = colorEffect;
        // colorSet must have at least one entry; an empty array throws here, before the dialog is
        // shown.
        colorCmd = new CmdColor(colorEffect.colorSet[0]);
    }

    public static void showColorDialog(
            Context context,
            String sku,
            String device,
            String deviceName,
            String address,
            String topic,
            @NonNull EffectData.ColorEffect colorEffect
    ) {
        OpColorCommDialog4BleIot dialog = new OpColorCommDialog4BleIot(
                context,
                sku,
                device,
                deviceName,
                address,
                topic,
                colorEffect
        );
        dialog.show();
    }

    @Override
    public void hide() {
        // A result still at 0 when the dialog hides is recorded as a failed color apply, which
        // includes closing before any response.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Uses the same first color as colorCmd, so the BLE and IoT paths set the same color.
     */
    @Override
    protected void onBleReady() {
        SubModeColor subModeColor = SubModeColor.ofSingleColor(colorEffect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    /**
     * MAIN_ORDERED makes EventBus deliver this event queued on the main thread. The dialog hides
     * after the first event whether or not it carries data, so a later event cannot update the
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean has = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + has);
        }
        updateBleResult(has);
        hide();
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return colorCmd;
    }

}
