/*
 * Progress dialog that applies a recommended color to one device over Bluetooth. Once the
 * connection is ready, it sends a Mode whose color sub-mode takes the effect's first color. The
 * EventMode that follows, handled on the main thread, sets the result and closes the dialog.
 * Hiding with a result of 0 records a failure count.
 */
package com.lanronia.h73101217.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.lanronia.h73101217.adjust.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final EffectData.ColorEffect effect;

    protected OpColorCommDialog4Ble(Context context, String name, String mac, @NonNull EffectData.ColorEffect effect) {
        super(context, name, mac);
        this.effect = effect;
    }
    /**
     * The value passed as sku reaches the constructor's mac parameter.
     */
    public static void showColorDialog(Context context, String name, String sku, @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4Ble(context, name, sku, effect).show();
    }

    @Override
    public void hide() {
        // Only a result of 0 records the failure count.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        AbsMode mode = new Mode();
        SubModeColor color = new SubModeColor();
        // Only colorSet[0] is used, so the array must hold at least one color.
        color.setColor(effect.colorSet[0]);
        mode.subMode = color;
        H731012ModeController controller = new H731012ModeController(mode);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // The event is handed back to the Bluetooth layer first. Whether it carries data then sets
        // the result, and the dialog closes after every mode event.
        getBle().sendEvent(eventMode);
        boolean success = eventMode.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + success);
        updateResult(success);
        this.hide();
    }
}
