/*
 * Applies a whole colour effect, which may hold many colours with brightness and fade, over
 * Bluetooth or as a cloud command. The constructor prepares the cloud command for the part-colour
 * or v2 case. onBleReady builds one controller per packet and stores their count in size. Each
 * EventMode reply lowers size: a failed reply reports failure and closes the dialog at once, and
 * success is reported once the count falls to one or below.
 */
package com.lanronia.dreamcolorlightv1.iot;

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
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIotV1 extends AbsOpCommDialog4BleIot {
    private final EffectData.ColorEffect colorEffect;
    private final boolean partColor;
    private final boolean v2Color;

    private AbsCmd cmd;
    /**
     * Count of outstanding controllers. onBleReady sets it and each EventMode reply lowers it by
     * one.
     */
    private int size;

    protected OpColorCommDialog4BleIotV1(Context context, String deviceName, String address, String sequenceId, String sku, String topic, @NonNull EffectData.ColorEffect colorEffect, boolean partColor, boolean v2Color) {
        super(context, deviceName, address, sequenceId, sku, topic);
        this.colorEffect = colorEffect;
        this.partColor = partColor;
        this.v2Color = v2Color;
        // partColor takes precedence over v2Color. When both are false, cmd stays null and
        // getCommand returns no cloud command.
        if (this.partColor) {
            cmd = CmdPtReal.getPartColorCmdPt(this.colorEffect.colorSet, this.colorEffect.isFade());
        } else if (this.v2Color) {
            AbsSingleController[] modes = SubModeColorV2.buildControllersWithBrightness(this.colorEffect.colorSet, this.colorEffect.brightnessSet, this.colorEffect.isFade());
            // Each controller's value is collected into a raw list that CmdBulb sends as one
            // multi-packet command.
            List bleList = new ArrayList<>();
            for (AbsSingleController controller : modes) {
                bleList.add(controller.getValue());
            }
            cmd = new CmdBulb(bleList);
        }
    }

    public static void showDialog(Context context, String deviceName, String address, String sequenceId, String sku, String topic, @NonNull EffectData.ColorEffect colorEffect, boolean partColor, boolean v2Color) {
        OpColorCommDialog4BleIotV1 dialog = new OpColorCommDialog4BleIotV1(context, deviceName, address, sequenceId, sku, topic, colorEffect, partColor, v2Color);
        dialog.show();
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
        AbsSingleController[] controllers = null;
        // Over Bluetooth, part-colour and v2 effects both use the brightness-aware builder, while
        // the constructor gives part-colour a real-time command instead.
        if (partColor || v2Color) {
            controllers = SubModeColorV2.buildControllersWithBrightness(this.colorEffect.colorSet, this.colorEffect.brightnessSet, this.colorEffect.isFade());
        } else {
            controllers = SubModeColor.createControllers(this.colorEffect.colorSet, this.colorEffect.isFade());
        }
        // A null controller array is reported as failure straight away, and nothing is started.
        if (controllers != null) {
            size = controllers.length;
            Ble.instance.startControllers(controllers);
        } else {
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

        // Example with 3 controllers: the first success leaves 2 and keeps waiting, and the second
        // leaves 1, which reports success and closes the dialog.
        size = size - 1;
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onEventMode() result = " + result + "---size:" + size);
        if (result) {
            if (size <= 1) {
                updateBleResult(true);
                hide();
            }
        } else {
            updateBleResult(false);
            hide();
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmd;
    }
}
