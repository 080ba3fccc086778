/*
 * Progress dialog that applies a recommended color effect to one device. Once the base dialog
 * reports that Bluetooth is ready, it sends a single-color mode built from the effect's first
 * color. The EventMode that results is forwarded to Ble, sets the result from hasData and closes
 * the dialog.
 */
package com.lanronia.h6113.ble;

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

    protected OpColorCommDialog4Ble(Context context, String configPropertyName, String address, @NonNull EffectData.ColorEffect effect) {
        super(context, configPropertyName, address);
        this.effect = effect;
    }

    public static void showDialog(Context context, String configPropertyName, String address, @NonNull EffectData.ColorEffect colorEffect) {
        new OpColorCommDialog4Ble(context,configPropertyName,address,colorEffect).show();
    }

    @Override
    public void hide() {
        // A result that is still 0 when the dialog closes is counted as a failed color apply.
        if (result==0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count","recommend_apply_color","color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Only colorSet[0] is used; an empty colorSet throws ArrayIndexOutOfBoundsException here.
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
    public void onEventMode(EventMode eventMode) {
        // The event goes to Ble first; then its hasData flag is taken as the outcome.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }

}
