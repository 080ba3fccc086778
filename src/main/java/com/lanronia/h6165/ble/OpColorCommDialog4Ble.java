/*
 * Dialog that applies a recommended color effect to a device over BLE and closes when the result
 * arrives. When BLE is ready, it builds a Mode holding a color sub-mode and starts a
 * ModeController on the shared Ble instance. The following EventMode gives the result, updates it
 * and hides the dialog, and hide records an analytics count if the result is still 0.
 */
package com.lanronia.h6165.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {

    private final EffectData.ColorEffect effect;

    protected OpColorCommDialog4Ble(Context context, String deviceName, String address, @NonNull EffectData.ColorEffect effect) {
        super(context, deviceName, address);
        this.effect = effect;
    }

    public static void showColorDialog(Context context, String deviceName, String address, @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4Ble(context, deviceName, address, effect).show();
    }

    @Override
    protected void onBleReady() {
        // Only the first entry of colorSet is sent; it must be non-empty or this throws.
        SubModeColor subModeColor = SubModeColor.fromColor(effect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);

    }

    @Override
    public void hide() {
        // A result of 0 at hide time is counted as a failed color apply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        // The event goes back to Ble first, then its data decides success.
        getBle().sendEvent(mode);
        boolean success = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + success);
        }
        // The result is updated before hide, so hide sees the final value.
        updateResult(success);
        OpColorCommDialog4Ble.this.hide();
    }

}
