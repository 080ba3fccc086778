/*
 * Applies a recommended color effect to one device. Once BLE is ready, it writes a color mode
 * built from the effect's first color, then closes when the mode event returns and passes the
 * event's success to updateResult. hide counts a failed apply in analytics when result is still 0.
 */
package com.lanronia.h6119.ble;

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

    public static void showDialog(Context context, String sku, String device, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4Ble dialog = new OpColorCommDialog4Ble(context, sku, device, effect);
        dialog.show();
    }

    @Override
    public void hide() {
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Only colorSet[0] is used, so the set must hold at least one color; the rest are ignored.
        SubModeColor subMode = SubModeColor.ofColor(effect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // The event is passed to Ble via sendEvent before it is read, and one mode event decides
        // the outcome because a single controller was started.
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }
}
