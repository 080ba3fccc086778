/*
 * Applies one colour from a colour effect to the light, either over Bluetooth or as a cloud
 * command through the base dialog. The constructor turns the first colour into a single mode
 * controller and a matching command. onBleReady starts that controller on the shared Ble instance.
 * The first EventMode reply records the result and closes the dialog, and hide counts a failure if
 * the result is still 0.
 */
package com.lanronia.dreamcolorlightv1.iot;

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
import com.lanronia.dreamcolorlightv1.ble.Ble;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.ModeController;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private ModeController modeController;
    private AbsCmd cmd;

    protected OpColorCommDialog4BleIot(Context context, String deviceName, String address, String sequenceId, String sku, String topic, @NonNull EffectData.ColorEffect colorEffect, boolean v2Color) {
        super(context, deviceName, address, sequenceId, sku, topic);
        // Only colorSet[0] is read, so an empty set throws ArrayIndexOutOfBoundsException. v2Color
        // picks the newer sub-mode with a real-time command built from the controller itself. The
        // other branch wraps the controller's value in a CmdBulb.
        if (v2Color) {
            SubModeColorV2 subModeColorV2 = SubModeColorV2.ofSingleColorV2(colorEffect.colorSet[0]);
            AbsMode absMode = new Mode();
            absMode.subMode = subModeColorV2;
            this.modeController = new ModeController(absMode);
            this.cmd = new CmdPtReal(this.modeController);
        } else {
            SubModeColor subModeColor = SubModeColor.ofSingleColor(colorEffect.colorSet[0]);
            AbsMode absMode = new Mode();
            absMode.subMode = subModeColor;
            this.modeController = new ModeController(absMode);
            this.cmd = new CmdBulb(this.modeController.getValue());
        }
    }

    public static void showDialog(Context context, String deviceName, String address, String sequenceId, String sku, String topic, @NonNull EffectData.ColorEffect colorEffect, boolean v2Color) {
        OpColorCommDialog4BleIot dialog = new OpColorCommDialog4BleIot(context, deviceName, address, sequenceId, sku, topic, colorEffect, v2Color);
        dialog.show();
    }

    @Override
    public void hide() {
        // result is held by the base class. A value of 0 at hide time is counted as a failed apply
        // before the base hides the dialog.
        if (result==0){
            AnalyticsRecorder.getInstance().recordTimes("use_count","recommend_apply_color","color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        // The same controller built in the constructor is sent, so the Bluetooth and cloud paths
        // carry one colour.
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode eventMode) {
        // The event goes to Ble first, and any data in it counts as success. The dialog then
        // closes after this first reply, whatever the outcome.
        getBle().sendEvent(eventMode);
        boolean result = eventMode.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "onEventMode() result = " + result);
        updateBleResult(result);
        hide();
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmd;
    }
}
