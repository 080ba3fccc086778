/*
 * Dialog that applies a recommended color effect to a device over BLE, with getCommand supplying a
 * CmdColor built from the same color. Only the first color of the effect's colorSet is used, both
 * for the BLE mode packet and for the CmdColor. Over BLE, one ModeController carrying a color
 * sub-mode is started. Its EventMode reply records success or failure and closes the dialog. On
 * hide, a result of 0 is counted as a failed color apply.
 */
package com.lanronia.h6188.iot;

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
import com.lanronia.h6188.ble.Ble;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.ModeController;
import com.lanronia.h6188.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final EffectData.ColorEffect colorEffect;
    private final CmdColor colorCmd;

    protected OpColorCommDialog4BleIot(Context context, String device, String ble, String sku, String topic, String transaction, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, device, ble, sku, topic, transaction);
        this.colorEffect = colorEffect;
        // colorSet must hold at least one color, because index 0 is read with no length check.
        colorCmd = new CmdColor(colorEffect.colorSet[0]);
    }

    public static void showDialog(Context context, String device, String ble, String sku, String topic, String transaction, @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4BleIot(context, device, ble, sku, topic, transaction, effect).show();
    }

    @Override
    public void hide() {
        // result is inherited from AbsOpCommDialog4BleIot; only 0 records the failure count, and
        // other values record nothing here.
        if( 0==result) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // The same first color as colorCmd, so the BLE packet and the command carry one color.
        SubModeColor scene5SubModeNewDiySegmentColor = SubModeColor.fromColor(colorEffect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = scene5SubModeNewDiySegmentColor;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // Forwards the event to the Ble instance before reading its outcome; hasData decides
        // success.
        getBle().sendEvent(event);
        boolean success = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + success);
        }
        updateBleResult(success);
        // Hides after any mode reply, success or not, because the single packet ends the
        // operation.
        hide();
    }

    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return colorCmd;
    }
}
