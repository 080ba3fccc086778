/*
 * Dialog that applies a recommended color effect over BLE. Once the link is ready it sends the
 * effect's first color as a color sub mode through a ModeController, and the resulting EventMode
 * settles the result and closes the dialog.
 */
package com.lanronia.h6127.ble;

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

    protected OpColorCommDialog4Ble(Context context, String type, String address, @NonNull EffectData.ColorEffect effect) {
        super(context, type, address);
        this.effect = effect;
    }

    public static void showDialog(Context context, String type, String address, @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4Ble(context, type, address, effect).show();
    }

    @Override
    public void hide() {
        // A result still at 0 when the dialog closes is counted as a failed color apply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Only the first color of colorSet is used, so the set must hold at least one entry.
        SubModeColor color = SubModeColor.fromColor(effect.colorSet[0]);
        AbsMode m = new Mode();
        m.subMode = color;
        ModeController controller = new ModeController(m);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // The event is passed back to the Ble first; then its hasData decides success and the
        // dialog closes.
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }
}
