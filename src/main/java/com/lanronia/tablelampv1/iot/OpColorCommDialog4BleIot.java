/*
 * Dialog that applies a color effect to the lamp, with a BLE path and an IoT command prepared for
 * the base class. Both use only the first entry of colorEffect.colorSet. onBleReady starts a mode
 * controller that switches to that color, and getCommand returns a colorwc command for the same
 * color. When the mode event arrives, it is passed to Ble.shared, its hasData flag becomes the BLE
 * result, and the dialog hides.
 */
package com.lanronia.tablelampv1.iot;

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
import com.lanronia.tablelampv1.ble.Ble;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.ModeController;
import com.lanronia.tablelampv1.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final EffectData.ColorEffect colorEffect;
    private final CmdColorWc cmdColor;

    protected OpColorCommDialog4BleIot(Context context, String sku, String deviceName, String address, String device, String iotTopic, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, sku, deviceName, address, device, iotTopic);
        this.colorEffect = colorEffect;
        // Built once here. colorSet needs at least one element, or the array access throws.
        cmdColor = CmdColorWc.makeCmdColorWc4Color(colorEffect.colorSet[0]);
    }

    public static void launch(Context context, String sku, String deviceName, String address, String device, String iotTopic, @NonNull EffectData.ColorEffect colorEffect) {
        new OpColorCommDialog4BleIot(context, sku, deviceName, address, device, iotTopic, colorEffect).show();
    }

    @Override
    public void hide() {
        // A result still at 0 when the dialog hides is recorded as a failed color apply, before
        // the base hide runs.
        if (this.result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        AbsMode absMode = new Mode();
        SubModeColor subModeColor = SubModeColor.fromColor(colorEffect.colorSet[0]);
        absMode.subMode = subModeColor;
        ModeController modeController = new ModeController(absMode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.shared;
    }

    /**
     * MAIN_ORDERED delivers the event on the main thread, queued behind the work already running
     * there. The dialog hides right after the result is set, whether it succeeded or failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean hasData = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + hasData);
        }
        updateBleResult(hasData);
        hide();
    }

    /**
     * The same color that onBleReady sends, for the IoT path.
     */
    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdColor;
    }
}
