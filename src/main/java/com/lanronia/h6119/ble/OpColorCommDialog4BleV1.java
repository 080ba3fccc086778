/*
 * Color-apply dialog that sends several controllers, built by SubModeColorV2.createFromArrays from
 * the effect's colors, brightnesses and fade flag. It counts their mode events in pendingCount to
 * decide when to close, and its analytics in hide match the single-color dialog.
 */
package com.lanronia.h6119.ble;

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

    protected OpColorCommDialog4BleV1(Context context, String sku, String device, @NonNull EffectData.ColorEffect effect) {
        super(context, sku, device);
        this.effect = effect;
    }

    public static void showDialog(Context context, String sku, String device, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4BleV1 dialog = new OpColorCommDialog4BleV1(context, sku, device, effect);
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
     * Set in onBleReady before the controllers start, and decremented on each EventMode.
     */
    int pendingCount;

    @Override
    protected void onBleReady() {
        AbsSingleController[] controllers = SubModeColorV2.createFromArrays(effect.colorSet, effect.brightnessSet, effect.isFade());
        pendingCount = controllers.length;
        getBle().startControllers(controllers);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        // hasData is the success flag of the exchange that produced this event.
        boolean result = event.hasData();
        pendingCount--;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result + "---size:" + pendingCount);
        }
        // Closes on the first failed event, or once pendingCount falls to 1 or below; with 3
        // controllers, two successful events take it from 3 to 1 and close the dialog with
        // success.
        if (!result || pendingCount <= 1) {
            updateResult(result);
            hide();
        }
    }
}
