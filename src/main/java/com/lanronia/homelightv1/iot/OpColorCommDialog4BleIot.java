/*
 * Applies the first color of a color effect to a light by two routes. It holds the color as a
 * CmdColor that getCommand returns, and it starts a Bluetooth ModeController with the same color
 * once onBleReady is called. A mode event reply records the Bluetooth result and closes the
 * dialog. Closing with a result of 0 records a failed color application in analytics.
 */
package com.lanronia.homelightv1.iot;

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
import com.lanronia.homelightv1.ble.Ble;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.ModeController;
import com.lanronia.homelightv1.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {

    private final EffectData.ColorEffect colorEffect;

    /**
     * Only colorSet[0] is used, here and in onBleReady, so an empty colorSet throws here.
     */
    protected OpColorCommDialog4BleIot(Context context, String sku, String skuName, String iccid, String address, String topic, @NonNull EffectData.ColorEffect colorEffect) {
        super(context, sku, skuName, iccid, address, topic);
        this.colorEffect = colorEffect;
        cmd = new CmdColor(colorEffect.colorSet[0]);

    }


    public static void show(Context context, String sku, String skuName, String iccid, String address, String topic, @NonNull EffectData.ColorEffect colorEffect) {
        new OpColorCommDialog4BleIot(context, sku, skuName, iccid, address, topic, colorEffect).show();
    }

    @Override
    public void hide() {
        // Only a result of 0 is counted as a failed application; any other value records nothing.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {

        // Wraps the same color as cmd in a Mode so a single ModeController can send it over
        // Bluetooth.
        SubModeColor subModeColor = SubModeColor.ofColor(colorEffect.colorSet[0]);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;

        ModeController modeController = new ModeController(mode);
        getBle().startControllers(modeController);
    }

    @Override
    protected AbsBle getBle() {
        return Ble.instance;
    }


    private final CmdColor cmd;


    /**
     * Forwards the event to the Ble and takes hasData as success. It then hides at once, so any
     * mode reply ends the dialog, successful or not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode mode) {
        getBle().sendEvent(mode);
        boolean succ = mode.hasData();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + succ);
        }
        updateBleResult(succ);
        hide();
    }


    @Override
    @Nullable
    protected AbsCmd getCommand() {
        return cmd;
    }
}
