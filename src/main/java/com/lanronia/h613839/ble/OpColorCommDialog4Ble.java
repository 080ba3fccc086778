/*
 * Applies one color to a device. Once the link is ready, onBleReady sends a single mode command
 * built from the effect's first color. The device's EventMode reply then sets the result and
 * closes the dialog. hide adds a failed-apply analytics count when the result is still 0.
 */
package com.lanronia.h613839.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsOpCommDialog4Ble;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4Ble extends AbsOpCommDialog4Ble {
    /**
     * Only colorSet[0] is read, so the array needs at least one entry by the time onBleReady runs.
     */
    private final EffectData.ColorEffect effect;
    /**
     * True selects SubModeColor4Bk instead of SubModeColor; through ofColor its background code
     * and background color both start at 0.
     */
    private final boolean bkMode;

    protected OpColorCommDialog4Ble(Context context, String name, String address, @NonNull EffectData.ColorEffect effect, boolean bkMode) {
        super(context, name, address);
        this.effect = effect;
        this.bkMode = bkMode;
    }

    public static void launch(Context context, String name, String address, @NonNull EffectData.ColorEffect effect, boolean bkMode) {
        new OpColorCommDialog4Ble(context, name, address, effect, bkMode).show();
    }

    @Override
    public void hide() {
        // An result of 0 at hide time is recorded as a failed color apply.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        ISubMode subMode = bkMode ? SubModeColor4Bk.ofColor(effect.colorSet[0]) : SubModeColor.ofColor(effect.colorSet[0]);
        // The chosen sub-mode goes on a fresh Mode, and ModeController(mode) wraps that Mode
        // before startControllers runs it.
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }


    /**
     * A mode reply ends the operation. It is forwarded to the BLE layer, then updateResult runs
     * before hide(), which reads result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(final EventMode event) {
        // sendEvent passes the reply on to the BLE layer before the dialog sets its own result
        // from it.
        getBle().sendEvent(event);
        boolean hasData = event.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + hasData);
        }

        updateResult(hasData);
        hide();
    }
}
