/*
 * Dialog that applies one recommended color to the device: once BLE is ready it writes a color
 * mode, waits for the mode event, records the result and closes, and it logs a failure count if
 * the result is still 0 when hidden.
 */
package com.lanronia.h6181.ble;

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

    protected OpColorCommDialog4Ble(Context context, String sku, String device, @NonNull EffectData.ColorEffect effect) {
        super(context, sku, device);
        this.effect = effect;
    }

    public static void showColorDialog(Context context, String sku, String device, @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4Ble(context, sku, device, effect).show();
    }

    @Override
    public void hide() {
        // A result of 0 is counted as a failed apply in analytics before the base class hides the
        // dialog.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Only the first entry of colorSet is used, so the effect must have at least one color.
        SubModeColor color = SubModeColor.fromColor(effect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = color;
        ModeController controller = new ModeController(mode);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.INSTANCE;
    }

    /**
     * The event is handed back to the BLE manager first; hasData decides success, and the dialog
     * closes either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode ev) {
        getBle().sendEvent(ev);
        boolean result = ev.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        this.updateResult(result);
        hide();
    }
}
