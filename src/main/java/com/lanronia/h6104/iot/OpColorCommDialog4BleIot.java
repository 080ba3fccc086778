/*
 * Applies a recommended color effect to one device from a dialog, using only the first color of
 * the effect's set. Two sending routes are prepared. onBleReady starts a color mode controller on
 * the shared Ble instance, and its reply comes back as an EventMode. getCommand supplies a
 * CmdColor built from the same color for the IoT route. An EventMode reply records the result and
 * closes the dialog, and hide counts a failure when result is still 0.
 */
package com.lanronia.h6104.iot;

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
import com.lanronia.h6104.ble.Ble;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.ModeController;
import com.lanronia.h6104.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private final EffectData.ColorEffect effect;
    private final CmdColor colorCmd;

    protected OpColorCommDialog4BleIot(Context context,
                                       String source,
                                       String device,
                                       String sku,
                                       String iotTopic,
                                       String scene,
                                       @NonNull EffectData.ColorEffect effect) {
        super(context, source, device, sku, iotTopic, scene);
        this.effect = effect;
        // This command is built once, from colorSet[0]. An empty color set therefore throws here,
        // during construction, before the dialog can show.
        colorCmd = new CmdColor(effect.colorSet[0]);
    }

    public static void showDialog(Context context,
                                  String source,
                                  String device,
                                  String sku,
                                  String iotTopic,
                                  String scene,
                                  @NonNull EffectData.ColorEffect effect){
        OpColorCommDialog4BleIot dialog = new OpColorCommDialog4BleIot(context,
                source,
                device,
                sku,
                iotTopic,
                scene,
                effect);
        dialog.show();
    }

    @Override
    public void hide() {
        // result is an inherited field. Any hide while it is still 0 is recorded as a failed color
        // apply before the base class hides the dialog.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        SubModeColor color = SubModeColor.ofColor(effect.colorSet[0]);
        AbsMode newMode = new Mode();
        newMode.subMode = color;
        ModeController modeController = new ModeController(newMode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // The event is forwarded to the Ble instance first. Success is judged only by whether the
        // event carries data, and the dialog closes whatever the outcome.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result);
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
