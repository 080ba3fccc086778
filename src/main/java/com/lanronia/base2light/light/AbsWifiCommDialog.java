/*
 * Shows a dim dialog while one on/off write command goes to a Wi-Fi device over the shared Iot
 * connection, then waits for the device to report the same cmd back. On show it stamps the start
 * time, sends the command, or asks Iot to reconnect and resends when a connected event arrives,
 * and arms a 10-second timeout. Whichever comes first decides the outcome. A matching reply in any
 * of the three message protocol versions cancels the timeout, records success and duration, toasts
 * and hides. The timeout records failure, toasts and hides. Subclasses supply the command and the
 * cmd name to expect.
 */
package com.lanronia.base2light.light;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.iot.protype.v0.IotMsgEvent;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2light.R;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.NetUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsWifiCommDialog extends BaseEventDialog {
    protected AbsWifiCommDialog(Context context, String topic, String device, String sku, boolean switchOn) {
        super(context);
        changeDialogOutside(false);
        this.topic = topic;
        this.sku = sku;
        this.device = device;
        this.switchOn = switchOn;
    }

    private long startTime;
    /**
     * Supplies a fresh transaction value for each write command, including resends after a
     * reconnect.
     */
    private Transactions transactions = new Transactions();
    /**
     * Bound to the main looper, the same thread the MAIN-mode subscribers run on, so
     * removeCallbacks in a reply handler cannot race the timeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 10 s after show and removed by the first matching reply, so it runs only when no
     * reply came in time.
     */
    private Runnable timeoutRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            onSwitchTimeout();
        }
    };

    private String topic;
    private String sku;
    private String device;
    private boolean switchOn;
    /**
     *
     * 开关超时
     *
     *
     */
    private void onSwitchTimeout() {
        // Failure is recorded before the dialog hides; the hide is what ends the wait in this
        // path.
        reportSwitchFailed();
        toast(R.string.b2light_set_switch_fail);
        hide();
    }

    private void trackBtSwitch() {
        AnalyticsRecorder.getInstance().recordTimes("list_bt_switch", "switch", "switch");
    }

    private void reportSwitchDuration(long duration) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("duration", duration);
        maps.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_wifi_switch_duration", maps);
    }

    private void reportSwitchFailed() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_wifi_switch_failed", maps);
        // The extra iot_fail count is added only when the phone has no network or the Iot link is
        // down. A device that is reachable but silent gets only the list_wifi_switch_failed event.
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())||!Iot.INSTANCE.isConnected()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
        }
    }

    private void reportSwitchSuccess() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_wifi_switch_success", maps);
    }

    private void sendCommand() {
        // A disconnected link does not queue the command. reconnect() is expected to produce a
        // connected event, and onIotConnectEvent then calls this method again.
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), createCmd(switchOn));
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Set before sending because every reply handler measures the switch duration from this
        // stamp.
        startTime = System.currentTimeMillis();
        sendCommand();
        trackBtSwitch();
        // The 10 s window covers any reconnect and resend too, since nothing re-arms or extends
        // it.
        handler.postDelayed(timeoutRunnable, 10 * 1000);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_comm_dialog;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaIotMsgEvent(IotMsgEvent event) {
        IotMsg msg = event.getMsg();
        // Replies from other devices are ignored, so events for unrelated lights never end or time
        // this dialog.
        boolean sameDevice = msg.isSameDevice(sku, device);
        LogInfra.Log.i(TAG, "sameDevice = " + sameDevice + " ; sku = " + sku + " ; device = " + device);
        if (!sameDevice) {
            return;
        }
        String cmd = msg.cmd;
        // getExpectedCmd() is the receiver of equals, so it must not return null. A reply whose
        // cmd is null or different leaves the timeout running.
        if (getExpectedCmd().equals(cmd)) {
            handler.removeCallbacks(timeoutRunnable);
            // Adding 500 ms before integer division rounds to whole seconds. For example, 1499 ms
            // gives 1999/1000 = 1 and 1500 ms gives 2000/1000 = 2.
            reportSwitchDuration((Math.abs(System.currentTimeMillis() - startTime) + 500) / 1000);
            reportSwitchSuccess();
            toast(R.string.b2light_set_switch_success);
            hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        // Every connected event while the dialog is subscribed triggers a send, so each
        // reconnection inside the window sends the command again.
        if (event.getConnectType() != null && event.getConnectType().equals(ConnectType.connected)) {
            sendCommand();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV1Event(IotMsgEventV1 event) {
        // Same matching and success path as the v0 handler, reading cmd through getCmd().
        IotMsgV1 msg = event.getMsg();
        boolean sameDevice = msg.isSameDevice(sku, device);
        LogInfra.Log.i(TAG, "sameDevice = " + sameDevice + " ; sku = " + sku + " ; device = " + device);
        if (!sameDevice) {
            return;
        }
        String cmd = msg.getCmd();
        if (getExpectedCmd().equals(cmd)) {
            handler.removeCallbacks(timeoutRunnable);
            reportSwitchDuration((Math.abs(System.currentTimeMillis() - startTime) + 500) / 1000);
            reportSwitchSuccess();
            toast(R.string.b2light_set_switch_success);
            hide();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV2Event(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        boolean sameDevice = msg.isSameDevice(sku, device);
        // Unlike the other two reply handlers, this one logs only when LogInfra.openLog() allows
        // it.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onIotMsgV2Event() sameDevice = " + sameDevice + " ; sku = " + sku + " ; device = " + device);
        }
        if (!sameDevice) {
            return;
        }
        String cmd = msg.getCmd();

        if (getExpectedCmd().equals(cmd)) {
            handler.removeCallbacks(timeoutRunnable);
            reportSwitchDuration((Math.abs(System.currentTimeMillis() - startTime) + 500) / 1000);
            reportSwitchSuccess();
            toast(R.string.b2light_set_switch_success);
            hide();
        }
    }

    /**
     * Called on every send, including resends after a reconnect, with the switch state fixed at
     * construction.
     */
    protected abstract AbsCmd createCmd(boolean switchOn);

    /**
     * The cmd a reply must carry to count as success. It is checked against replies of all three
     * protocol versions.
     */
    protected abstract String getExpectedCmd();
}
