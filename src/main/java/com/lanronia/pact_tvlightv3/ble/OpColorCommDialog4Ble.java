/*
 * Dialog that applies a recommended color effect over BLE. When BLE is ready it starts the color
 * controllers, records in pendingCount how many replies are owed, and counts EventMode replies
 * down until all have arrived or one fails. On hiding with result 0, a failure count is recorded.
 */
package com.lanronia.pact_tvlightv3.ble;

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
     * Replies still awaited; set in onBleReady and decremented once for each EventMode.
     */
    private int pendingCount;
    private final EffectData.ColorEffect effect;

    protected OpColorCommDialog4Ble(Context context, String sku, String address, @NonNull EffectData.ColorEffect effect) {
        super(context, sku, address);
        this.effect = effect;
    }

    public static void showDialog(Context context, String sku, String address, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4Ble dialog = new OpColorCommDialog4Ble(context, sku, address, effect);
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
        if (effect.isSingleColor()) {
            AbsMode mode = new Mode();
            // Only the first color is used, and ofColor sends it to both lights at brightness 0.
            mode.subMode = SubModeColor.ofColor(effect.colorSet[0]);
            ModeController controller = new ModeController(mode);
            pendingCount = 1;
            Ble.instance.startControllers(controller);
        } else {
            // For a two-color set this yields two controllers, each flagged for one light, so
            // pendingCount becomes 2.
            ModeController[] controllers = SubModeColor.createControllers(effect.colorSet);
            pendingCount = controllers.length;
            Ble.instance.startControllers(controllers);
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        // This local shadows the base result field and holds only this reply's outcome.
        boolean result = event.hasData();
        pendingCount--;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result+"---size:"+pendingCount);
        }
        // Finishes on the first failure or on the last reply: with pendingCount 2, a success drops
        // the count to 1 and keeps waiting, and the next reply drops it to 0 and closes with that
        // reply's outcome.
        if (!result || pendingCount <= 0) {
            updateResult(result);
            hide();
        }
    }
}
