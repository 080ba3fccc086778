/*
 * Applies one recommended color effect to a device, offering the base dialog both a Wi-Fi command
 * and a Bluetooth path. Only the first color of the effect is used: the constructor makes a
 * CmdColorWc from it, and onBleReady sends a uniform-color mode through ModeController. The single
 * EventMode reply is forwarded to Ble, records the result and closes the dialog. hide logs a
 * failure count when the result is still 0.
 */
package com.lanronia.dreamcolorlightv2.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {

    private final CmdColorWc cmd;
    private final EffectData.ColorEffect effect;
    /**
     * useV2 or useAltMode selects SubModeColorV2 for the Bluetooth path; neither changes the Wi-Fi
     * command.
     */
    private final boolean useV2;
    private final boolean useAltMode;

    protected OpColorCommDialog4BleIot(Context context, String address, String deviceId, String topic, String sku, String deviceName,
                                       @NonNull EffectData.ColorEffect effect, boolean useSubModeColorV2, boolean isAlternateColorMode) {
        super(context, address, deviceId, topic, sku, deviceName);
        this.effect = effect;
        this.useV2 = useSubModeColorV2;
        this.useAltMode = isAlternateColorMode;
        cmd = CmdColorWc.makeCmdColorWc4Color(effect.colorSet[0]);
    }

    public static void showDialog(Context context, String address, String deviceId, String topic, String sku, String deviceName,
                                  @NonNull EffectData.ColorEffect effect, boolean useSubModeColorV2, boolean isAlternateColorMode) {
        new OpColorCommDialog4BleIot(context, address, deviceId, topic, sku, deviceName, effect, useSubModeColorV2, isAlternateColorMode).show();
    }

    @Override
    public void hide() {
        // A result of 0 at close time is counted as a failed apply in analytics.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        ISubMode subMode;
        if (useV2 || useAltMode) {
            subMode = SubModeColorV2.ofUniformColor(effect.colorSet[0]);
        } else {
            subMode = SubModeColor.ofUniformColor(effect.colorSet[0]);
        }
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        ModeController mc = new ModeController(mode);
        Ble.instance.startControllers(mc);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    /**
     * Any reply, with or without data, ends the dialog: the outcome is recorded and hide is called
     * right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        getBle().sendEvent(eventMode);
        boolean b = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + b);
        }
        updateBleResult(b);
        hide();
    }

    /**
     * Returns the command built once in the constructor, the same instance on every call.
     */
    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmd;
    }
}
