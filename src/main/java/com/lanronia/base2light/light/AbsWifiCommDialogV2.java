/*
 * Runs the same send-and-wait flow for a single on/off command: a dim dialog sends the write over
 * the shared Iot connection, or reconnects and resends on the connected event, then waits up to 10
 * s. It listens only for V2 replies from the same sku and device carrying the expected cmd. Unless
 * skipPact is set, a matching reply's pactType and pactCode go to the CheckPactListener first. A
 * false answer cancels the timeout and hides with no success report, duration or toast. A passing
 * reply records duration and success, and the timeout records failure.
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

public abstract class AbsWifiCommDialogV2 extends BaseEventDialog {
    protected AbsWifiCommDialogV2(Context context, String topic, String device,
                                  String sku, boolean switchOn, boolean skipPact, CheckPactListener listener) {
        super(context);
        changeDialogOutside(false);
        this.topic = topic;
        this.skipPact = skipPact;
        this.sku = sku;
        this.device = device;
        this.switchOn = switchOn;
        pactListener = listener;
    }

    private long startTime;
    private Transactions transactions = new Transactions();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable = new CaughtRunnable() {
        @Override
        protected void execute() {
            onSwitchTimeout();
        }
    };
    /**
     * May be null; the pact check then passes by default.
     */
    private CheckPactListener pactListener;
    /**
     * When true, the reply's pact fields are never read and any matching reply counts as success.
     */
    private boolean skipPact;

    private String topic;
    private String sku;
    private String device;
    private boolean switchOn;

    /**
     * 开关超时
     */
    private void onSwitchTimeout() {
        // Reached only when no V2 reply with the expected cmd arrived within 10 s. A reply
        // rejected by the pact check also removes this runnable, so a rejection is recorded
        // neither as success nor as failure.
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
        // iot_fail is counted only when the phone has no network or the Iot link is down, not for
        // a silent but reachable device.
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
        }
    }

    private void reportSwitchSuccess() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_wifi_switch_success", maps);
    }

    private void sendCommand() {
        // When disconnected, nothing is queued. The resend happens in onIotConnectEvent after
        // reconnect() leads to a connected event.
        if (Iot.INSTANCE.isConnected()) {
            Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), createCmd(switchOn));
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Stamped before sending because the reply handler computes the duration from it.
        startTime = System.currentTimeMillis();
        sendCommand();
        trackBtSwitch();
        // Not re-armed on reconnect, so any resend must also be answered inside these 10 s.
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
    public void onIotConnectEvent(IotConnectEvent event) {
        // Each connected event while subscribed sends the command again.
        if (event.getConnectType() != null && event.getConnectType().equals(ConnectType.connected)) {
            sendCommand();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV2Event(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        // Only replies for this sku and device go further. Others leave the timeout running.
        boolean sameDevice = msg.isSameDevice(sku, device);
        LogInfra.Log.i(TAG, "sameDevice = " + sameDevice + " ; sku = " + sku + " ; device = " + device);
        if (!sameDevice) {
            return;
        }
        String cmd = msg.getCmd();

        if (getExpectedCmd().equals(cmd)) {
            // The pact check runs only after the cmd matched, so non-matching replies never reach
            // the listener.
            if (!skipPact) {
                int pactType = msg.pactType;
                int pactCode = msg.pactCode;
                // Defaults to passing, so a missing listener behaves like a listener that always
                // returns true.
                boolean isDefPass = true;
                if (pactListener != null) {
                    isDefPass = pactListener.checkPact(pactType, pactCode);
                }
                // A rejection cancels the timeout before hiding, so onSwitchTimeout cannot also
                // fire and record a failure.
                if (!isDefPass) {
                    handler.removeCallbacks(timeoutRunnable);
                    hide();
                    return;
                }
            }
            handler.removeCallbacks(timeoutRunnable);
            // Rounds to whole seconds: 2499 ms becomes 2999/1000 = 2 and 2500 ms becomes 3000/1000
            // = 3.
            reportSwitchDuration((Math.abs(System.currentTimeMillis() - startTime) + 500) / 1000);
            reportSwitchSuccess();
            toast(R.string.b2light_set_switch_success);
            hide();
        }
    }

    protected abstract AbsCmd createCmd(boolean switchOn);

    protected abstract String getExpectedCmd();

    /**
     * Called on the main thread, because the caller is a MAIN-mode subscriber. It receives the raw
     * pactType and pactCode of the V2 reply that carried the expected cmd.
     */
    public interface CheckPactListener {
        /**
         * Returns false to close the dialog without reporting success.
         */
        boolean checkPact(int type, int code);
    }

}
