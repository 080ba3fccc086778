/*
 * Applies a multi-color effect, with optional fade and per-color brightness, over Wi-Fi or
 * Bluetooth. The constructor packs the effect into a CmdPtReal for the Wi-Fi path. onBleReady
 * builds a batch of single controllers, starts them on Ble and stores their count in pendingCount.
 * Each EventMode reply decrements that count. The dialog records the result and closes on the
 * first failure, or once the count falls to one or below.
 */
package com.lanronia.dreamcolorlightv2.iot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.dreamcolorlightv2.ble.Ble;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {

    private final EffectData.ColorEffect effect;
    private final boolean useV2;
    private final boolean useAltMode;
    private CmdPtReal cmd;
    /**
     * Set in onBleReady to the number of started controllers and reduced by one for each reply.
     */
    private int pendingCount;

    protected OpColorCommDialog4BleIotV1(Context context, String address,String deviceId, String topic, String sku, String deviceName,
                                         @NonNull EffectData.ColorEffect effect, boolean useSubModeColorV2, boolean isAlternateColorMode) {
        super(context, address, deviceId, topic, sku, deviceName);
        this.effect = effect;
        this.useV2 = useSubModeColorV2;
        this.useAltMode = isAlternateColorMode;
        // Only useV2 picks the brightness-aware controllers here, while onBleReady also uses them
        // when useAltMode is set. If the builder returns null, cmd stays null and getCommand
        // returns null.
        if (useV2) {
            AbsSingleController[] controllers = SubModeColorV2.buildControllersWithBrightness(effect.colorSet, effect.brightnessSet, effect.isFade());
            if (controllers != null) {
                List<byte[]> list = new ArrayList<>();
                for (AbsSingleController controller : controllers) {
                    // Each controller's getValue bytes become one packet of the Wi-Fi command, in
                    // controller order.
                    list.add(controller.getValue());
                }
                cmd = new CmdPtReal(list);
            }
        } else {
            cmd = CmdPtReal.getPartColorCmdPt(effect.colorSet, effect.isFade());
        }
    }

    public static void showDialog(Context context, String address, String deviceId, String topic, String sku, String deviceName,
                                  @NonNull EffectData.ColorEffect effect, boolean useSubModeColorV2, boolean isAlternateColorMode) {
        new OpColorCommDialog4BleIotV1(context, address, deviceId, topic, sku, deviceName, effect, useSubModeColorV2, isAlternateColorMode).show();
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
        AbsSingleController[] controllers;
        if (useV2 || useAltMode) {
            controllers = SubModeColorV2.buildControllersWithBrightness(effect.colorSet, effect.brightnessSet, effect.isFade());
        } else {
            controllers = SubModeColor.splitColorsWithGradual(effect.colorSet, effect.isFade());
        }
        if (controllers != null) {
            pendingCount = controllers.length;
            getBle().startControllers(controllers);
        } else {
            // With no controllers nothing is sent and the dialog reports failure at once.
            updateBleResult(false);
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
        pendingCount--;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result+"---size:"+pendingCount);
        }
        // Example: with three controllers, the first success leaves 2 and returns; the second
        // leaves 1 and falls through to record success and hide. A failed reply always finishes
        // immediately.
        if (result && pendingCount > 1) {
            return;
        }
        updateBleResult(result);
        hide();
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmd;
    }
}
