/*
 * Applies a color effect as a series of gradual color writes built by SubModeColorV2. It counts
 * mode replies down and closes on the first failure or when the count is low enough. A failure
 * count is logged on close if the result is still 0.
 */
package com.lanronia.chassislightv1.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleV1 extends AbsOpCommDialog4Ble {
    private final EffectData.ColorEffect effect;

    protected OpColorCommDialog4BleV1(Context context, String bleName, String device, @NonNull EffectData.ColorEffect effect) {
        super(context, bleName, device);
        this.effect = effect;
    }

    public static void showDialog(Context context, String bleName, String device, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4BleV1 dialog = new OpColorCommDialog4BleV1(context, bleName, device, effect);
        dialog.show();
    }

    @Override
    public void hide() {
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    /**
     * Number of mode replies still awaited. It is set in onBleReady and decremented once per
     * EventMode on the main thread.
     */
    int remaining;

    @Override
    protected void onBleReady() {
        // colorSet, brightnessSet and the fade flag decide how many controllers are built, and
        // that count seeds remaining.
        AbsSingleController[] controllers = SubModeColorV2.buildGradualControllers(effect.colorSet, effect.brightnessSet, effect.isFade());
        remaining = controllers.length;
        getBle().startControllers(controllers);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean success = event.hasData();
        remaining--;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + success + "---size:" + remaining);
        }
        // A failed reply closes the dialog at once. Otherwise it closes when remaining reaches 1
        // or less; with 3 controllers, replies leave 2 then 1, so it closes on the second success.
        if (!success || remaining <= 1) {
            updateResult(success);
            hide();
        }
    }
}
