/*
 * Dialog that applies a recommended color effect over BLE once the connection is ready, then
 * closes with the outcome. A single-color effect becomes one mode write. Otherwise SubModeColor
 * builds a controller list, and each EventMode reply counts remainingCount down until the dialog
 * reports a result.
 */
package com.lanronia.h612526.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {
    private final EffectData.ColorEffect effect;
    int remainingCount = 0;// 剩余的未返回的数量

    protected OpColorCommDialog4Ble(Context context, String sku, String device, @NonNull EffectData.ColorEffect effectItem) {
        super(context, sku, device);
        this.effect = effectItem;
    }

    public static void showDialog(Context context, String sku, String device, @NonNull EffectData.ColorEffect effectItem) {
        new OpColorCommDialog4Ble(context, sku, device, effectItem).show();
    }

    @Override
    public void hide() {
        // A result of 0 is recorded under the color_apply_failed label before the base hides the
        // dialog.
        if(result == 0)
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        super.hide();
    }

    @Override
    protected void onBleReady() {
        AbsMode mode = new Mode();
        if (effect.isSingleColor()) {
            mode.subMode = SubModeColor.createUniform(effect.colorSet[0]);
            ModeController controller = new ModeController(mode);
            getBle().startControllers(controller);
        } else {
            AbsSingleController[] controllers = SubModeColor.buildControllers(effect.colorSet, effect.isFade());
            // A null controller list counts as an immediate failure, and nothing is sent.
            if (controllers == null) {
                updateResult(false);
            } else {
                // The counter is set only here; the single-color path leaves it at 0.
                remainingCount = controllers.length;
                getBle().startControllers(controllers);
            }
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean result = event.hasData();
        // With 3 controllers, the first success leaves 2 and returns. The second leaves 1, which
        // is not above 1, so the dialog finishes without waiting for the third reply. Any failure
        // ends it at once, and on the single-color path the first reply drops the count to -1 and
        // ends it.
        remainingCount = remainingCount -1;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMode() result = " + result + "---size:" + remainingCount);
        if (result && remainingCount > 1) {
            return;
        }
        updateResult(result);
        hide();
    }
}
