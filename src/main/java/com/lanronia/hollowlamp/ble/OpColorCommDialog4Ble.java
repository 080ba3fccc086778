/*
 * Dialog that applies a recommended color effect. When the base reports BLE ready, it starts a
 * ModeController carrying the effect's first color. The EventMode reply then sets the result and
 * closes the dialog.
 */
package com.lanronia.hollowlamp.ble;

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

    /**
     * Only colorSet[0] is read, so colorSet needs at least one entry or onBleReady fails.
     */
    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4Ble(Context context, String sku, String device, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, sku, device);
        this.colorEffect = colorEffect;
    }

    public static void show(Context context, String sku, String device, @NonNull EffectData.ColorEffect colorEffect) {
        OpColorCommDialog4Ble dialog = new OpColorCommDialog4Ble(context, sku, device, colorEffect);
        dialog.show();
    }

    @Override
    public void hide() {
        // A failed apply is counted only when result is 0. Other result values record nothing
        // here.
        if (this.result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        final AbsMode mode = new Mode();
        // Builds a plain color with temperature and secondColor both 0, and the new Mode carries
        // it to the controller.
        SubModeColor color = SubModeColor.ofColor(this.colorEffect.colorSet[0]);
        mode.subMode = color;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * The mode reply finishes the dialog. updateResult runs before hide(), which reads result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        // Passes the event back to the Ble first. Success is then taken from hasData().
        getBle().sendEvent(event);
        boolean suc = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + suc);
        }
        updateResult(suc);
        hide();
    }
}
