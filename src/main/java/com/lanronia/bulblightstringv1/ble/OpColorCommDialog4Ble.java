/*
 * Applies a recommended color effect to a device from a dialog. Once the shared Ble is ready,
 * onBleReady builds a color Mode from the effect's first color with every light enabled and starts
 * a ModeController. The EventMode that comes back is forwarded to Ble, stored as the dialog's
 * result, and then closes the dialog. If the dialog hides while result is still 0, analytics
 * counts a failed apply.
 */
package com.lanronia.bulblightstringv1.ble;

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
    final private EffectData.ColorEffect effect;

    protected OpColorCommDialog4Ble(Context context, String sku, String device, @NonNull EffectData.ColorEffect effect) {
        super(context, sku, device);
        this.effect = effect;
    }

    public static void showColorEffect(Context context, String sku, String device, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4Ble opColorCommDialog4Ble = new OpColorCommDialog4Ble(context, sku, device, effect);
        opColorCommDialog4Ble.show();
    }

    @Override
    public void hide() {
        // A result of 0 at hide time is recorded as a failed apply. onEventMode sets result
        // through updateResult before calling hide.
        if (result==0){
            AnalyticsRecorder.getInstance().recordTimes("use_count","recommend_apply_color","color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Only colorSet[0] is used, and an empty colorSet throws here.
        SubModeColor subModeColor = SubModeColor.makeSubModeColor(effect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so the poster does not block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        // hasData serves as the success flag passed to updateResult.
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }
}
