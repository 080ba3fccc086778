/*
 * Applies a shared color effect to the light over BLE while this dialog is shown, then closes the
 * dialog once the device answers. When the base dialog reports BLE ready, onBleReady builds one of
 * two things and starts it on the shared Ble instance: a single mode command for a one-color
 * effect, or a batch of per-color commands whose builder is chosen by useV2. Each answer arrives
 * on the main thread through EventBus as an EventMode. onEventMode forwards it, counts it against
 * rgbCmdSize and stores the outcome before hiding.
 */
package com.lanronia.barelightv1.ble;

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
    private final boolean useV2;

    protected OpColorCommDialog4Ble(Context context, String model, String device, @NonNull EffectData.ColorEffect effect, boolean useV2) {
        super(context, model, device);
        this.effect = effect;
        this.useV2 = useV2;
    }

    public static void launch(Context context, String model, String device, @NonNull EffectData.ColorEffect effect, boolean useV2) {
        new OpColorCommDialog4Ble(context, model, device, effect, useV2).show();
    }

    /**
     * Number of controllers started in the multi-color branch. It stays 0 for a single color, so
     * there the first EventMode drops it to -1 and ends the dialog.
     */
    int rgbCmdSize = 0;

    @Override
    public void hide() {
        // A result of 0 at hide time is logged as a failed color apply.
        if (0 == result) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        AbsMode absMode = new Mode();
        if (effect.isSingleColor()) {
            if (useV2)
                absMode.subMode = SubModeColorV2.ofColor(effect.colorSet[0]);
            else
                absMode.subMode = SubModeColor.ofColor(effect.colorSet[0]);
            ModeController modeController = new ModeController(absMode);
            getBle().startControllers(modeController);
        } else {
            AbsSingleController[] rgbSingleController = null;
            if (useV2) rgbSingleController = SubModeColorV2.fromColorSets(effect.colorSet, effect.brightnessSet, effect.isFade());
            else rgbSingleController = SubModeColor.fromColorSet(effect.colorSet, effect.isFade());
            // A null batch marks the apply as failed without sending anything. SubModeColor
            // returns null when the set has other than 15 entries.
            if (null == rgbSingleController) {
                updateResult(false);
                return;
            }
            rgbCmdSize = rgbSingleController.length;
            getBle().startControllers(rgbSingleController);
        }
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        // Example: with four controllers started, the count goes 3, 2, 1 over three answers, and
        // the third answer ends the dialog. Any failed answer ends it earlier.
        rgbCmdSize--;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result + "---size:" + rgbCmdSize);
        }
        // finish on failure or once the pending mode commands are answered
        if (!result || rgbCmdSize <= 1) {
            updateResult(result);
            hide();
        }
    }
}
