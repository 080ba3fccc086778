/*
 * Dialog that applies a recommended color effect over BLE. Once connected, it writes a color mode
 * built from the effect, waits for the mode reply, stores the result and closes. A failure count
 * is logged on close if the result is still 0.
 */
package com.lanronia.chassislightv1.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {
    /**
     * Non-null by contract; only its first color is used.
     */
    private final EffectData.ColorEffect effect;

    protected OpColorCommDialog4Ble(Context context, String bleName, String device, @NonNull EffectData.ColorEffect effect) {
        super(context, bleName, device);
        this.effect = effect;
    }

    public static void showDialog(Context context, String bleName, String device, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4Ble dialog = new OpColorCommDialog4Ble(context, bleName, device, effect);
        dialog.show();
    }

    @Override
    public void hide() {
        // A result of 0 leads to a failure being recorded. onEventMode calls updateResult before
        // hide, so the outcome is stored by the time this check runs.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        Mode mode = new Mode();
        // colorSet must have at least one entry or this throws; any further colors are ignored.
        mode.subMode = SubModeColor.ofColor(effect.colorSet[0]);
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // The event goes to the Ble first, then its data decides success; the dialog closes either
        // way.
        getBle().sendEvent(event);
        boolean success = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + success);
        }
        updateResult(success);
        hide();
    }
}
