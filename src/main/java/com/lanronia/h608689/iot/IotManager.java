/*
 * Drives the cloud link for one device identified by sku and device: it fetches the topic when
 * none is given, checks the device is online with a status read, and sends write commands. Replies
 * arrive as EventBus events on the main thread and are matched by transaction string against
 * pendingCmds and retryCounts, which share keys. A main-looper Handler runs 10-second timers,
 * message 100 for the online check and message 102 per write. Results go to the IWifi callback and
 * status to the IOnline listener; destroy() unregisters and drops timers.
 */
package com.lanronia.h608689.iot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.device.net.DeviceTopicResponse;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2light.ac.adjust.iot.IWifi;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IotManager {
    private static final String TAG = "IotManager";

    private IOnline onlineListener;
    private String topic;
    private String device;
    private String sku;
    private IWifi wifiCallback;
    private ConnectType connectType;
    private Transactions transactions;

    private HashMap<String, AbsCmd> pendingCmds = new HashMap<>();
    private HashMap<String, Integer> retryCounts = new HashMap<>();

    /**
     * Runs on the main looper, the same thread as the MAIN-mode subscribers; what 102 carries the
     * transaction of the timed-out write.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 100) {
                onOnlineTimeout();
            } else if (what == 102) {
                String transaction = (String) msg.obj;
                onTransactionTimeout(transaction);
            }
        }
    };

    // Set once destroyed so late timeouts are ignored
    private boolean destroyed = false;

    public IotManager(String sku, String device, String topic, IWifi wifiCallback, IOnline onlineListener) {
        this.sku = sku;
        this.wifiCallback = wifiCallback;
        this.onlineListener = onlineListener;
        this.topic = topic;
        this.device = device;
        transactions = new Transactions();

        // The guard avoids EventBus's duplicate-registration error.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (TextUtils.isEmpty(topic)) {
            requestDeviceTopic();
        }
    }

    /**
     * Runs 10 seconds after checkOnline when no status reply cleared the timer; records a failure,
     * plus an IoT failure when the network or IoT link is down, then reports offline.
     */
    private void onOnlineTimeout() {
        if (destroyed) return;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())||!Iot.INSTANCE.isConnected()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
        }
        wifiCallback.offline();
    }

    /**
     * Clears the online-check timer, but not write timeouts, before starting a fresh online check.
     */
    private void onSubscribeSuccess() {
        timeoutHandler.removeMessages(100);
        wifiCallback.subscribeSuc();
        checkOnline();
    }

    /**
     * Handles a write whose reply did not clear its timer in time. Trace: writeCmd stores retry 0;
     * the first timeout resends the same command under a new transaction with retry 1; the second
     * timeout, for that new transaction, records failures and calls onWriteOvertime. A null count
     * means the entry was already settled, so nothing happens.
     */
    private void onTransactionTimeout(String transaction) {
        if (destroyed) return;
        Integer currentRetry = retryCounts.remove(transaction);
        if (currentRetry == null) return;

        if (currentRetry >= 1) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())||!Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
            }
            AbsCmd cmd = pendingCmds.remove(transaction);
            retryCounts.remove(transaction);
            wifiCallback.onWriteOvertime(transaction, cmd);
        } else {
            int nextRetry = Math.max(0, currentRetry + 1);
            AbsCmd cmd = pendingCmds.remove(transaction);
            if (cmd != null) sendCmdWithRetry(cmd, nextRetry);
        }
    }

    private void scheduleTimeout(String transaction) {
        // Each write keeps its own timer, keyed by its interned transaction, so a newer write
        // leaves an earlier write's timer queued.
        timeoutHandler.removeMessages(102, transaction.intern());
        // Interning gives one shared String per transaction text, which matters because
        // Handler.removeMessages matches the object by identity; the reply paths intern too, so
        // they cancel this exact timer.
        Message msg = timeoutHandler.obtainMessage(102);
        msg.obj = transaction.intern();
        timeoutHandler.sendMessageDelayed(msg, 10_000);
    }

    private void requestDeviceTopic() {
        DeviceTopicRequest request = new DeviceTopicRequest(transactions.createTransaction(), sku, device);
        Cache.get(IDeviceNet.class).readDeviceTopic(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Registers the command under a new transaction with the given retry step, sends it and starts
     * its 10-second timer.
     */
    private void sendCmdWithRetry(AbsCmd cmd, int retryStep) {
        String transaction = transactions.createTransaction();
        pendingCmds.put(transaction, cmd);
        retryCounts.put(transaction, retryStep);
        Iot.INSTANCE.sendWriteCmd(topic, transaction, cmd);
        scheduleTimeout(transaction);
    }

    // ---- Public API ----

    public void checkOnline() {
        // With no topic it requests one but still sends this read with the empty topic; once the
        // topic arrives, onDeviceTopicResponse calls checkOnline again if connected. The read's
        // transaction is not put in pendingCmds, and the online timer restarts so only the latest
        // check can time out.
        LogInfra.Log.i(TAG, "checkOnline() topic = " + topic);
        if (TextUtils.isEmpty(topic)) requestDeviceTopic();
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), Cmd.status, 0);
        timeoutHandler.removeMessages(100);
        timeoutHandler.sendEmptyMessageDelayed(100, 10_000);
    }

    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        timeoutHandler.removeCallbacksAndMessages(null);
        destroyed = true;
        transactions.clear();
    }

    public void resumeConnection() {
        // Connected with a known topic, it acts like a fresh subscription and rechecks online;
        // connected without a topic it waits for onDeviceTopicResponse. Disconnected, it
        // reconnects and the later connected event calls onSubscribeSuccess.
        if (Iot.INSTANCE.isConnected()) {
            if (!TextUtils.isEmpty(topic)) {
                onSubscribeSuccess();
            }
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    public void writeCmd(AbsCmd cmd) {
        String transaction = transactions.createTransaction();
        pendingCmds.put(transaction, cmd);
        retryCounts.put(transaction, 0);
        Iot.INSTANCE.sendWriteCmd(topic, transaction, cmd);
        scheduleTimeout(transaction);
    }

    // ---- EventBus callbacks ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse response) {
        // Ignores responses to topic requests this manager did not make.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        String topic = response.getTopic();
        LogInfra.Log.i(TAG, "onDeviceTopicResponse() topic = " + topic);
        this.topic = topic;
        if (Iot.INSTANCE.isConnected()) {
            checkOnline();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        this.connectType = event.getConnectType();
        LogInfra.Log.i(TAG, "onIotConnectEvent() connectType = " + connectType);
        if (ConnectType.connected.equals(connectType)) {
            onSubscribeSuccess();
        } else if (ConnectType.disconnect.equals(connectType)) {
            // Cancels the online timer and every write timer, so no offline or overtime callbacks
            // fire for the lost link.
            timeoutHandler.removeCallbacksAndMessages(null);
            wifiCallback.onIotDisconnect();
        } else {
            wifiCallback.onIotConnecting();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV1(IotMsgEventV1 event) {
        // An empty body or unparsed message is reported offline before the device check, so every
        // registered manager reports it.
        if (TextUtils.isEmpty(event.getJson()) || event.getMsg() == null) {
            wifiCallback.offline();
            return;
        }

        IotMsgV1 msg = event.getMsg();
        boolean sameDevice = msg.isSameDevice(sku, device);
        LogInfra.Log.i(TAG, "sameDevice = " + sameDevice + " ; sku = " + sku + " ; device = " + device);
        if (!sameDevice) return;

        boolean isRead = msg.isRead();
        String cmd = msg.getCmd();

        if (isRead) {
            // Response to a read (status query)
            if (Cmd.status.equals(cmd)) {
                timeoutHandler.removeMessages(100);
                // A status reply carrying a pending write's transaction also settles that write
                // and cancels its timer.
                if (pendingCmds.containsKey(msg.transaction)) {
                    pendingCmds.remove(msg.transaction);
                    retryCounts.remove(msg.transaction);
                    timeoutHandler.removeMessages(102, msg.transaction.intern());
                }
                int cmdVersion = msg.getCmdVersion();
                // Only version 0 is parsed and passed on; other versions just clear the timers.
                // Success is counted only for reads this manager started.
                if (cmdVersion == 0) {
                    if (transactions.isMyTransaction(msg.transaction)) {
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                    }
                    CmdStatusV0 cmdStatusV0 = JsonUtil.fromJson(event.getJson(), CmdStatusV0.class);
                    onlineListener.onlineV0(cmdStatusV0);
                }
            }
        } else {
            // Response to a write
            AbsCmd sentCmd = pendingCmds.get(msg.transaction);
            // Success is counted before parsing; if parsing yields null, the entry and its timer
            // stay, so the write can still retry or time out.
            if (sentCmd != null) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                CmdStatusV0 response = JsonUtil.fromJson(event.getJson(), CmdStatusV0.class);
                if (response == null) return;
                pendingCmds.remove(msg.transaction);
                retryCounts.remove(msg.transaction);
                timeoutHandler.removeMessages(102, msg.transaction.intern());
                boolean writeSuc = response.isSuc();
                LogInfra.Log.i(TAG, "writeSuc = " + writeSuc);
                wifiCallback.onWriteResult(writeSuc, response);
            } else {
                wifiCallback.onReadResult(msg.transaction, event.getJson());
            }
        }
    }
}
