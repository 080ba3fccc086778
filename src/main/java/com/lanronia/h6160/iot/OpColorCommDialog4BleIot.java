/*
 * A dialog that applies one color effect to a device over BLE or IoT. Only colorSet[0] is used: it
 * seeds both IoT commands in the constructor and the BLE Mode started in onBleReady. getCommand
 * picks the wc or the plain command according to useWcColor. The BLE outcome arrives as an
 * EventMode on the main thread, which reports the result and closes the dialog. hide records a
 * failure count when result is 0.
 */
package com.lanronia.h6160.iot;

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
import com.lanronia.h6160.ble.Ble;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.ModeController;
import com.lanronia.h6160.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final EffectData.ColorEffect colorEffect;
    private final boolean useWcColor;
    private final CmdColor cmdColor;
    private final CmdColorWc cmdColorWc;

    protected OpColorCommDialog4BleIot(Context context, String deviceName, String device2mac, String sku,
                                       String topic, String device, @NonNull EffectData.ColorEffect colorEffect, boolean useWcColor) {
        super(context, deviceName, device2mac, sku, topic, device);
        this.colorEffect = colorEffect;
        this.useWcColor = useWcColor;

        // Both commands are built up front from the same first color, so colorSet must hold at
        // least one entry or construction fails with an index error.
        this.cmdColor = new CmdColor(colorEffect.colorSet[0]);
        this.cmdColorWc = CmdColorWc.makeCmdColorWc4Color(colorEffect.colorSet[0]);

    }

    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return this.useWcColor ? this.cmdColorWc : this.cmdColor;
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Forwards the event to the BLE object and counts hasData() as success. It reports that result
     * and hides at once, so a single mode event ends the dialog whatever its outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode e) {
        getBle().sendEvent(e);
        boolean ret = e.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + ret);
        }
        updateBleResult(ret);
        hide();
    }

    public static void showDialog(
            Context context,
            String deviceName,
            String device2mac,
            String sku,
            String topic,
            String device,
            @NonNull EffectData.ColorEffect colorEffect,
            boolean useWcColor
    ) {
        new OpColorCommDialog4BleIot(context, deviceName, device2mac, sku, topic, device, colorEffect, useWcColor)
                .show();
    }

    /**
     * The failure counter is recorded before the base hide runs, and only when result is exactly
     * 0.
     */
    @Override
    public void hide() {
        if (this.result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Wraps the first color in a SubModeColor inside a new Mode and runs it through a
        // ModeController on the shared Ble instance.
        SubModeColor subModeColor = SubModeColor.of(colorEffect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        ModeController controller = new ModeController(mode);
        getBle().startControllers(controller);
    }
}
