/*
 * Applies a recommended color to the single device. Once the shared Ble is ready, it writes a
 * color mode built from the effect's first color, then treats the next EventMode as the outcome,
 * records it and hides. A hide with result 0 logs a failed color application in analytics.
 */
package com.lanronia.bulblightv2.ble;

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
    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4Ble(Context context, String sku, String pactCode, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, sku, pactCode);
        this.colorEffect = colorEffect;
    }

    /**
     * Shows a dialog that applies the first color of the effect.
     */
    public static void showDialog(Context context, String sku, String pactCode, @NonNull EffectData.ColorEffect colorEffect) {
        OpColorCommDialog4Ble dialog4Ble = new OpColorCommDialog4Ble(context, sku, pactCode, colorEffect);
        dialog4Ble.show();
    }

    @Override
    protected void onBleReady() {
        Mode mode = new Mode();
        // Only colorSet[0] is used and it must exist; fromColor sets brightness and second color
        // to 0, so the write carries just this color.
        SubModeColor subModeColor = SubModeColor.fromColor(colorEffect.colorSet[0]);
        mode.subMode = subModeColor;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // The reply is passed on to the shared Ble before hasData decides the result.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateResult(result);
        hide();
    }

    @Override
    public void hide() {
        // result is the base class's field as set by updateResult; only the value 0 counts as a
        // failure here.
        if(result==0){
            AnalyticsRecorder.getInstance().recordTimes("use_count","recommend_apply_color","color_apply_failed");
        }
        super.hide();
    }
}
