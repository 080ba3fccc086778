/*
 * Applies a colour effect to the device over BLE and over IoT. The constructor prepares a mode
 * command for the first colour. onBleReady sends one mode controller for a single colour, or one
 * per colour otherwise. onEventMode counts the replies down and reports the BLE result, closing
 * the dialog on the first failure or after the last reply. sendIotCommand writes the same mode
 * packets as pt commands, and hide records a failure count if the result is still 0.
 */
package com.lanronia.pact_tvlightv4.iot;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.EventMode;
import com.lanronia.base2light.light.AbsOpCommDialog4BleIot;
import com.lanronia.pact_tvlightv4.ble.Ble;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.ModeController;
import com.lanronia.pact_tvlightv4.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpColorCommDialog4BleIot extends AbsOpCommDialog4BleIot {
    private CmdPt cmdPt;
    /**
     * Replies still expected from BLE controllers; it is set only for multi-colour effects, so it
     * stays 0 for a single colour.
     */
    private int pendingCount;
    private final EffectData.ColorEffect colorEffect;

    protected OpColorCommDialog4BleIot(Context context, String sku, String device, String blueAddress, String bleName, String topic, @NonNull EffectData.ColorEffect colorEffectAls) {
        super(context, sku, device, blueAddress, bleName, topic);
        this.colorEffect = colorEffectAls;
        Mode mode = new Mode();
        // colorSet must hold at least one colour, since index 0 is read unconditionally.
        mode.subMode = SubModeColor.fromColor(colorEffect.colorSet[0]);
        ModeController controller = new ModeController(mode);
        cmdPt = new CmdPt(CmdPt.pt_op_mode, controller.getValue());
    }


    public static void showDialog(Context context, String sku, String device, String blueAddress, String bleName, String deviceName, @NonNull EffectData.ColorEffect colorEffectAls) {
        OpColorCommDialog4BleIot dialog = new OpColorCommDialog4BleIot(context, sku, device, blueAddress, bleName, deviceName, colorEffectAls);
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
    protected AbsBle getBle() {
        return Ble.instance;
    }

    @Override
    protected void onBleReady() {
        if (colorEffect.isSingleColor()) {
            Mode mode = new Mode();
            mode.subMode = SubModeColor.fromColor(colorEffect.colorSet[0]);
            ModeController controller = new ModeController(mode);
            Ble.instance.startControllers(controller);
        } else {
            ModeController[] controllers = SubModeColor.createControllers(colorEffect.colorSet);
            pendingCount = controllers.length;
            Ble.instance.startControllers(controllers);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMode(EventMode modeController) {
        getBle().sendEvent(modeController);
        boolean result = modeController.hasData();
        // For three colours the count goes 3, 2, 1, 0 and the dialog hides on the third reply; for
        // a single colour it goes from 0 to -1, so the first reply ends it.
        pendingCount--;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventMode() result = " + result + "---" + "size:" + pendingCount);
        }
        // A reply without data stops at once and reports failure, even with replies still pending.
        if (!result || pendingCount <= 0) {
            updateBleResult(result);
            hide();
        }
    }

    @Override
    protected void sendIotCommand() {
        // Without a topic or a live IoT connection, the IoT side is reported as failed and nothing
        // is sent.
        if (TextUtils.isEmpty(iotTopic) || !Iot.INSTANCE.isConnected()) {
            updateIotResult(false);
            return;
        }

        if (colorEffect.isSingleColor()) {
            Mode mode = new Mode();
            mode.subMode = SubModeColor.fromColor(colorEffect.colorSet[0]);
            ModeController controller = new ModeController(mode);
            cmdPt = new CmdPt(CmdPt.pt_op_mode, controller.getValue());
            updateIotStep(0);
            Iot.INSTANCE.sendWriteCmd(iotTopic, transactions.createTransaction(), cmdPt);
            scheduleTimeout(102, getIotTimeout());
        } else {
            ModeController[] controllers = SubModeColor.createControllers(colorEffect.colorSet);
            // One timeout is scheduled before the loop and covers every write; each write gets its
            // own transaction.
            scheduleTimeout(102, getIotTimeout());
            updateIotStep(0);
            for (ModeController controller : controllers) {
                // This local variable leaves the field untouched, so getCommand keeps returning
                // the first-colour command from the constructor.
                CmdPt cmdPt = new CmdPt(CmdPt.pt_op_mode, controller.getValue());
                Iot.INSTANCE.sendWriteCmd(iotTopic, transactions.createTransaction(), cmdPt);
            }
        }
    }

    @Nullable
    @Override
    protected AbsCmd getCommand() {
        return cmdPt;
    }
}
