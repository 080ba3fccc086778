/*
 * Dialog that applies one recommended color to the light over BLE and closes when the device
 * answers. showColorDialog builds and shows it. onBleReady writes a color mode made from the
 * effect's first color. onEventMode forwards the EventMode answer to the BLE layer, stores it as
 * the result and closes the dialog. hide then records a failure count in analytics when the result
 * is 0.
 */
package com.lanronia.stringlightv2.ble;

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
     * Must hold at least one color, because onBleReady reads colorSet[0] without checking the
     * length.
     */
    private final EffectData.ColorEffect colorEffect;

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    protected OpColorCommDialog4Ble(Context context, String commandId, String topic, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, commandId, topic);
        this.colorEffect = colorEffect;
    }

    public static void showColorDialog(Context context, String commandId, String topic, @NonNull EffectData.ColorEffect colorEffect) {
        OpColorCommDialog4Ble dialog = new OpColorCommDialog4Ble(context, commandId, topic, colorEffect);
        dialog.show();
    }

    @Override
    public void hide() {
        // A result of 0 at close time is counted as a failed color apply; any other value records
        // nothing here.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        SubModeColor subModeColor = SubModeColor.ofColor(colorEffect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        // updateResult comes before hide because the hide override reads result to decide whether
        // to record the failure.
        updateResult(result);
        this.hide();
    }
}
