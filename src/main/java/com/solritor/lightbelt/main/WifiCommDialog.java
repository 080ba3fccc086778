/*
 * Dialog that switches a Wi-Fi light on or off through the IoT controller and waits for the
 * device's reply. Showing it sends the turn command under a new transaction and arms a 10 second
 * timeout. A status message for the same sku and device cancels the timeout, reports success with
 * its duration or reports failure, and hides the dialog. If the timeout fires first, it reports
 * failure and hides the dialog. The timeout and the event handler both run on the main thread, so
 * they never interleave.
 */
package com.solritor.lightbelt.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.alexa.AlexaIotMsg;
import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.IotAlexaController;
import com.solritor.lightbelt.alexa.cmd.CmdStatus;
import com.solritor.lightbelt.alexa.cmd.CmdTurn;
import com.solritor.lightbelt.alexa.event.AlexaIotMsgEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WiFi 闪光灯带设备通信弹窗
 */
public class WifiCommDialog extends BaseEventDialog {
    /**
     * Set when the dialog is shown and used as the start of the reported switch duration.
     */
    private long showStartTime;
    private Transactions transactions = new Transactions();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs only if no status reply for this device arrives within 10 seconds of sending.
     */
    private Runnable timeoutRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            handleSwitchTimeout();
        }
    };
    private String iotDeviceId;
    private String sku;
    private String device;
    private boolean turnOn;

    private WifiCommDialog(Context context, String iotDeviceId, String device, String sku, boolean turnOn) {
        super(context);
        // Outside touches cannot dismiss the dialog while the command is pending; only a reply or
        // the timeout closes it.
        changeDialogOutside(false);
        this.iotDeviceId = iotDeviceId;
        this.sku = sku;
        this.device = device;
        this.turnOn = turnOn;
    }

    private void handleSwitchTimeout() {
        reportSwitchFailed();
        toast(R.string.lightbelt_set_switch_fail);
        hide();
    }

    public static WifiCommDialog create(Context context, String iotDeviceId, String device, String sku, boolean turnOn) {
        return new WifiCommDialog(context, iotDeviceId, device, sku, turnOn);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_comm_dialog;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // The start time is recorded before sending, so the duration covers the whole wait.
        showStartTime = System.currentTimeMillis();
        sendTurnCommand();
        trackBtSwitch();
    }

    private void trackBtSwitch() {
        AnalyticsRecorder.getInstance().recordTimes("list_bt_switch", "switch", "switch");
    }

    private void sendTurnCommand() {
        CmdTurn cmd = new CmdTurn();
        if (turnOn) cmd.on();
        else cmd.off();
        // A transaction is created for the send, but replies are matched below by sku and device,
        // not by transaction.
        IotAlexaController.instance.sendWriteCmd(iotDeviceId, transactions.createTransaction(), cmd);
        handler.postDelayed(timeoutRunnable, 10000);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaIotMsgEvent(AlexaIotMsgEvent event) {
        AlexaIotMsg msg = event.getMsg();
        boolean sameDevice = msg.isSameDevice(sku, device);
        LogInfra.Log.i(TAG, "sameDevice = " + sameDevice + " ; sku = " + sku + " ; device = " + device);

        if (!sameDevice) return;

        String cmd = msg.cmd;
        String data = msg.data;

        if (Cmd.status.name().equals(cmd)) {
            handler.removeCallbacks(timeoutRunnable);
            CmdStatus status = JsonUtil.fromJson(data, CmdStatus.class);
            // A reply that does not parse, or parses as invalid, counts as a failure.
            if (status == null || status.isInvalid()) {
                reportSwitchFailed();
                toast(R.string.lightbelt_set_switch_fail);
            } else {
                long endTime = System.currentTimeMillis();
                long showDuration = Math.abs(endTime - showStartTime);
                // Rounds milliseconds to the nearest second: 2499 gives 2999 / 1000 = 2, and 2500
                // gives 3000 / 1000 = 3.
                long duration = (showDuration + 500L) / 1000L;
                reportSwitchDuration(duration);
                reportSwitchSuccess();
                toast(R.string.lightbelt_set_switch_success);
            }
            hide();
        }
    }

    /**
     * 上报设备的开关时长（弹窗显示到开关收到云侧消息回复的时长）
     */
    private void reportSwitchDuration(long duration) {
        // The duration is in whole seconds, as rounded by the caller, and is recorded together
        // with the sku.
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("duration", duration);
        attr.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_wifi_switch_duration", attr);
    }

    /**
     * 设备开关失败 sku
     */
    private void reportSwitchFailed() {
        // Recorded both on the 10 second timeout and on an unusable status reply.
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_wifi_switch_failed", attr);
    }

    /**
     * 设备开关成功 sku
     */
    private void reportSwitchSuccess() {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_wifi_switch_success", attr);
    }
}
