/*
 * Dialog that applies a recommended color effect to the light. When BLE is ready it sends a
 * single-color mode built from the effect's first color through the Ble singleton. The EventMode
 * reply is passed back to Ble and recorded as the result, and the dialog then hides, logging an
 * analytics failure if the result is still 0.
 */
package com.lanronia.h6001.ble;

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

    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4Ble(Context context, String guide_filename, String guide_address, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, guide_filename, guide_address);
        this.colorEffect = colorEffect;
    }

    public static void showColorDialog(Context context, String guide_filename, String guide_address, @NonNull EffectData.ColorEffect colorEffect) {
        OpColorCommDialog4Ble opCommDialog4Ble = new OpColorCommDialog4Ble(context, guide_filename, guide_address, colorEffect);
        opCommDialog4Ble.show();
    }

    @Override
    public void hide() {
        // A result of 0 is counted as a failed color apply in analytics before the dialog closes.
        if(result==0){
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // Only the first entry of colorSet is used, so the array must hold at least one color. The
        // second color is switched off and set to 0.
        int color = colorEffect.colorSet[0];
        SubModeColor subMode = new SubModeColor();
        subMode.setColor(color);
        subMode.setUseSecondColor(false);
        subMode.setSecondColor(0);
        Mode mode = new Mode();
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
        // The event is passed on to the Ble singleton before the dialog records the result and
        // hides, whether the result is success or failure.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.isResult();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        }
        updateResult(result);
        hide();
    }
}
