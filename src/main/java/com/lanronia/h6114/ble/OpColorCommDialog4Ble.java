/*
 * Dialog that applies a recommended color effect to a device over BLE. Once the connection is
 * ready, it sends a color mode built from the effect's first color. It closes when a mode event
 * arrives, and records a failure metric if the result is still 0 when it hides.
 */
package com.lanronia.h6114.ble;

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

    public static void showDialog(Context context, String deviceName, String address, @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4Ble(context, deviceName, address, effect).show();
    }

    @Override
    public void hide() {
        // A result of 0 at hide time is counted as a failed color apply, including when the dialog
        // closes before any mode event.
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
    public void onEventMode(EventMode event) {
        // The event goes to the Ble first; its hasData() then sets the dialog result before the
        // dialog hides.
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        this.hide();
    }

    @Override
    protected void onBleReady() {
        // Only the first entry of colorSet is used; an empty array throws
        // ArrayIndexOutOfBoundsException.
        int color = effect.colorSet[0];
        SubModeColor subMode = SubModeColor.ofColor(color);
        AbsMode mode = new Mode();
        // The color sub-mode is placed on a fresh Mode and wrapped in a ModeController, so the
        // base sends it as a mode write.
        mode.subMode = subMode;
        ModeController controller = new ModeController(mode);
        getBle().startControllers(controller);
    }
}
