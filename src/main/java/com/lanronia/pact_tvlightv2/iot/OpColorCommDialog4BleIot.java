/*
 * Applies a recommended color effect over Bluetooth or IoT and reports the outcome through the
 * result hooks of AbsOpCommDialog4BleIot. Over Bluetooth, a single color is sent as one mode
 * packet. A multi-color effect is split into controllers by SubModeColor.buildControllers, and
 * onEventMode counts their replies down in remaining. Over IoT, only single-color effects are
 * sent, as a CmdBulb with one mode packet; multi-color effects are reported as IoT failures. hide
 * records a failure count when result is still 0.
 */
package com.lanronia.pact_tvlightv2.iot;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.pact_tvlightv2.ble.Ble;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.ModeController;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {

    /**
     * Replies still expected. It is set only on the multi-color path, so it starts at 0 when a
     * single color is sent.
     */
    private int remaining;
    private final EffectData.ColorEffect effect;
    /**
     * Built in the constructor from the first color and rebuilt the same way in sendIotCommand
     * before sending; getCommand hands it to the base class.
     */
    private CmdBulb cmd;

    protected OpColorCommDialog4BleIot(Context context, String sku, String deviceName, String deviceAddr, String device, String iotTopic, @NonNull EffectData.ColorEffect effect) {
        super(context, sku, deviceName, deviceAddr, device, iotTopic);
        this.effect = effect;
        AbsMode mode = new Mode();
        // effect.colorSet needs at least one entry; only its first color is used, applied to all
        // segments.
        mode.subMode = SubModeColor.ofColorAllSegments(effect.colorSet[0]);

        byte[] value = new ModeController(mode).getValue();

        cmd = new CmdBulb(value);
    }

    public static void showColorDialog(Context context, String sku, String deviceName, String deviceAddr, String device, String iotTopic, @NonNull EffectData.ColorEffect effect) {
        OpColorCommDialog4BleIot dialog4BleIot = new OpColorCommDialog4BleIot(context, sku, deviceName, deviceAddr, device, iotTopic, effect);
        dialog4BleIot.show();
    }

    @Override
    public void hide() {
        // A result of 0 at hide time is recorded as a failed color apply before the base hide
        // runs.
        if (result == 0) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "recommend_apply_color", "color_apply_failed");
        }
        super.hide();
    }

    @Override
    protected void onBleReady() {
        if (effect.isSingleColor()) {
            AbsMode mode = new Mode();
            mode.subMode = SubModeColor.ofColorAllSegments(effect.colorSet[0]);
            ModeController controller = new ModeController(mode);
            Ble.sharedInstance.startControllers(controller);
        } else {
            // A null array from buildControllers is reported as a Bluetooth failure, and nothing
            // is sent.
            AbsSingleController[] controllers = SubModeColor.buildControllers(effect.colorSet, effect.isFade());
            if (controllers == null) {
                updateBleResult(false);
            } else {
                // Set before starting, so every reply counted in onEventMode starts from the full
                // controller count.
                remaining = controllers.length;
                Ble.sharedInstance.startControllers(controllers);
            }
        }
    }


    @Override
    protected AbsBle getBle() {
        return Ble.sharedInstance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode event) {
        getBle().sendEvent(event);
        boolean isSuccess = event.hasData();
        remaining--;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + isSuccess + "---size:"+remaining);
        }

        // Finishes on the first failed reply, or once remaining is 1 or less. With 3 controllers
        // it finishes after the second successful reply. On the single-color path remaining goes
        // from 0 to -1, so the first reply finishes it.
        if (!isSuccess || remaining <= 1) {
            updateBleResult(isSuccess);
            hide();
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmd;
    }

    @Override
    protected void sendIotCommand() {
        // Without a topic or an IoT connection, the IoT path fails at once.
        if (TextUtils.isEmpty(iotTopic) || !Iot.INSTANCE.isConnected()) {
            updateIotResult(false);
            return;
        }
        if (effect.isSingleColor()) {
            AbsMode mode = new Mode();
            mode.subMode = SubModeColor.ofColorAllSegments(effect.colorSet[0]);

            AbsController absController = new ModeController(mode);
            cmd = new CmdBulb(absController.getValue());
            // Step 0 is marked and a new transaction id is sent with the write command; a timeout
            // with id 102 is then scheduled for getIotTimeout.
            updateIotStep(0);
            String msgId = transactions.createTransaction();
            Iot.INSTANCE.sendWriteCmd(iotTopic, msgId, cmd);
            scheduleTimeout(102, getIotTimeout());
        } else {
            // Multi-color effects are not sent over IoT and are reported as an IoT failure.
            updateIotResult(false);
        }
    }


}
