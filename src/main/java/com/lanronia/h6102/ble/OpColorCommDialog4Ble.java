/*
 * Progress dialog that applies one color effect over BLE. When the connection is ready it sends a
 * color mode, then waits for the mode reply on the main thread, records the outcome and closes.
 * Ble.instance is the connection used throughout. The result field, set through updateResult,
 * decides whether closing logs a failure.
 */
package com.lanronia.h6102.ble;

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
    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4Ble(Context context, String deviceName, String deviceSku, @NonNull EffectData.ColorEffect effect) {
        super(context, deviceName, deviceSku);
        colorEffect = effect;
    }

    public static void show(Context context, String deviceName, String deviceSku, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4Ble dialog = new OpColorCommDialog4Ble(context, deviceName, deviceSku, effect);
        dialog.show();
    }

    @Override
    public void hide() {
        // A result of 0 at close is counted as a failed color apply, and that is recorded before
        // the base hide runs.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }


    @Override
    protected void onBleReady() {
        // Only the first entry of colorSet is sent, so the effect needs at least one color. The
        // second color stays 0 and other stays false.
        SubModeColor subModeColor = SubModeColor.of(colorEffect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // The event goes back to the connection before hasData decides success. After that, hide
        // closes the dialog whatever the result.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

}
