/*
 * Dialog that connects to one light and applies a recommended color effect. When the base dialog
 * reports BLE ready, onBleReady() builds a Mode whose SubModeColor holds the effect's first color
 * and starts a ModeController. The EventMode that comes back is passed to the Ble, whether it has
 * data becomes the dialog result, and the dialog closes. hide() records a failure count when the
 * result is still 0.
 */
package com.lanronia.tvlightv1.ble;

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

    protected OpColorCommDialog4Ble(Context context, String sku, String bleAddress, @NonNull EffectData.ColorEffect effect) {
        super(context, sku, bleAddress);
        this.effect = effect;
    }

    @Override
    public void hide() {
        if (result == 0) {//记录失败的
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    public static void show(Context context, String sku, String bleAddress, @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4Ble(context, sku, bleAddress, effect).show();
    }

    @Override
    protected void onBleReady() {
        AbsMode mode = new Mode();
        // Only the first entry of colorSet is used; an empty array throws here.
        int color = effect.colorSet[0];
        mode.subMode = SubModeColor.ofColor(color);
        ModeController controller = new ModeController(mode);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean result = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        // The result has to be set before hide(), which reads it to decide on the failure count.
        updateResult(result);
        hide();
    }
}
