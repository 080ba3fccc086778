/*
 * Dialog that applies a recommended colour effect. Once Bluetooth is ready it sends a colour mode
 * built from the effect, waits for the EventMode reply, records the result and closes. A failed
 * apply is counted in analytics when the dialog hides.
 */
package com.lanronia.carlightv1.ble;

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
    private final EffectData.ColorEffect effect;

    protected OpColorCommDialog4Ble(Context context, String deviceName, String sku, @NonNull EffectData.ColorEffect effect) {
        super(context, deviceName, sku);
        this.effect = effect;
    }

    public static void showDialog(Context context, String deviceName, String sku, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4Ble opColorCommDialog4Ble = new OpColorCommDialog4Ble(context, deviceName, sku, effect);
        opColorCommDialog4Ble.show();
    }

    @Override
    public void hide() {
        // A result of 0 is treated as failure; success is not counted here.
        if (this.result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        Mode mode = new Mode();
        // Only colorSet[0] is sent, with effect code and second colour at zero; an empty colorSet
        // would throw here.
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
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateResult(result);
        hide();
    }
}
