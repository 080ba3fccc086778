/*
 * Applies a recommended solid color to the light by giving the base dialog both a BLE start step
 * and an IoT command, each built from the first entry of the effect's color set. On the BLE side,
 * onBleReady starts a mode controller on the shared Ble instance. The mode event that comes back
 * is forwarded to Ble, its hasData flag is stored through updateBleResult, and the dialog hides.
 * hide counts a failed apply when result is still 0.
 */
package com.lanronia.stringlightv2.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.stringlightv2.ble.Ble;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.ModeController;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐的颜色
 */
public class OpColorCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {
    private final EffectData.ColorEffect colorEffect;
    private final CmdColorWc colorCmd;

    protected OpColorCommDialog4BleIotV1(Context context, String device, String deviceName, String sku, String versionHard, String versionSoft, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, device, deviceName, sku, versionHard, versionSoft);
        this.colorEffect = colorEffect;
        // colorSet must hold at least one color; only index 0 is used, here and again in
        // onBleReady.
        colorCmd = CmdColorWc.makeCmdColorWc4Color(colorEffect.colorSet[0]);
    }

    public static void showColorEffectDialog(Context context, String device, String deviceName, String sku, String versionHard, String versionSoft,
                                             @NonNull EffectData.ColorEffect effect) {
        new OpColorCommDialog4BleIotV1(context, device, deviceName, sku, versionHard, versionSoft, effect)
                .show();
    }

    @Override
    public void hide() {
        // result is kept by the base dialog; a value of 0 when the dialog closes is counted as a
        // failed apply before the base hide runs.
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
        ModeController controller = new ModeController(mode);
        getBle().startControllers(controller);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode modeEvent) {
        // The event is passed to Ble before the result is judged, and the dialog closes after one
        // mode event whether or not it carried data.
        getBle().sendEvent(modeEvent);
        boolean result = modeEvent.hasData();
        if(LogInfra.openLog()){
            LogInfra.Log.i(TAG, "onEventMode() result = "+result);
        }
        updateBleResult(result);
        hide();

    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return colorCmd;
    }
}
