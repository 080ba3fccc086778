/*
 * Dialog that applies a recommended color effect over BLE. When the connection is ready, it writes
 * a color Mode built from the effect's first color. The resulting EventMode sets the dialog's
 * result and closes it, and hiding while the result is still 0 records a failed apply.
 */
package com.lanronia.h700123.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.lanronia.h700123.adjust.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4Ble(Context context, String sku, String device, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, sku, device);
        this.colorEffect = colorEffect;
    }

    /**
     * Public entry point; the constructor is protected, so callers create and show the dialog
     * through here.
     */
    public static void show23(Context context, String sku, String device, @NonNull EffectData.ColorEffect colorEffect) {
        OpColorCommDialog4Ble dialog = new OpColorCommDialog4Ble(context, sku, device, colorEffect);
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
        // Only colorSet[0] is applied, so the set must hold at least one color.
        SubModeColor subModeColor = SubModeColor.ofColor(colorEffect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        ModeController controller = new ModeController(mode);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Any mode event, success or failure, is forwarded, recorded through updateResult, and closes
     * the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean hasData = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + hasData);
        }
        updateResult(hasData);
        hide();
    }
}
