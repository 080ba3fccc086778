/*
 * Drives one device over the shared Iot connection: it finds the device topic, checks whether the
 * device is online, sends write commands with one retry and routes the replies to IWifi and
 * IOnline. Requests go out through Iot.INSTANCE, each with a fresh transaction id. Replies come
 * back as EventBus events and are matched to pendingCmds by that id. A main-thread Handler owns
 * the 10-second timeouts: message 100 for the online check and message 102, carrying the
 * transaction, for each write. destroy unregisters from EventBus and cancels the timers.
 */
package com.lanronia.h7022.iot;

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
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.iot.protype.v0.IotMsgEvent;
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
    private static final String logTag = "IotManager";
    private String sku;
    private String deviceId;
    private String topic;
    private ConnectType connectType;
    /**
     * pendingCmds and retryCounts share transaction keys: sendCmd and sendCmdWithRetry add to
     * both, and a reply or the final timeout removes from both.
     */
    private HashMap<String, AbsCmd> pendingCmds = new HashMap<>();
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    /**
     * Runs on the main looper, the same thread as the MAIN-mode subscribers below, so timeout
     * callbacks and reply handling never run at the same time.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 100) {
                onOnlineCheckTimeout();
            } else if (102 == what) {
                String transaction = (String) msg.obj;
                onWriteTimeout(transaction);
            }
        }
    };

    /**
     * No status reply came within 10 s of checkOnline. Record a failure, also as an IoT failure
     * when the network or broker is down, then mark the device offline.
     */
    private void onOnlineCheckTimeout() {
        if (destroyed) {
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
        }
        wifi.offline();
    }

    /**
     * If Iot is connected, the online check runs at once, but only when a topic is known; without
     * one, the topic request from the constructor leads to the check later. If Iot is not
     * connected, reconnect is requested and onIotConnectEvent calls onConnected once the
     * connection is up.
     */
    public void connectOrCheckOnline() {
        if (Iot.INSTANCE.isConnected()) {
            if (!TextUtils.isEmpty(topic)) {
                onConnected();
            }
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    private void onConnected() {
        // Clears the queued online-check timeout, but not write timeouts, before starting a fresh
        // online check.
        handler.removeMessages(100);
        wifi.subscribeSuc();
        checkOnline();
    }

    private IWifi wifi;
    private IOnline onlineListener;
    private boolean destroyed = false;

    /**
     * Registers this instance with EventBus unless it is already registered. When no topic is
     * given it asks for one right away, so a later checkOnline may find the topic already set.
     */
    public IotManager(String sku, String device, String topic, IWifi wifi, IOnline onlineListener) {
        this.sku = sku;
        this.wifi = wifi;
        this.onlineListener = onlineListener;
        this.topic = topic;
        this.deviceId = device;
        this.transactions = new Transactions();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (TextUtils.isEmpty(topic)) {
            requestTopic();
        }
    }

    /**
     * Only data decides the outcome; sku, cmdVersion and cmd are accepted but not read.
     */
    private boolean checkWriteResult(String sku, int cmdVersion, String cmd, String data) {
        boolean isSuc = parseResultSuccess(data);
        return isSuc;
    }

    /**
     * Returns false when data does not parse into a Result; otherwise result must equal 1.
     */
    private boolean parseResultSuccess(String data) {
        final Result result = JsonUtil.fromJson(data, Result.class);
        if (result != null) {
            return result.isSuc();
        }
        return false;
    }

    private Transactions transactions;

    /**
     * Trace for sendCmd: the first timeout finds count 0, so the command is sent again under a new
     * transaction with count 1. The second timeout finds 1, so it drops the command, records a
     * failure and calls onWriteOvertime. A transaction with no count, because it was already
     * answered, is ignored.
     */
    private void onWriteTimeout(String transaction) {
        if (destroyed) {
            return;
        }
        final Integer retryCount = retryCounts.remove(transaction);
        if (retryCount != null) {
            if (retryCount >= 1) {
                AbsCmd cmd = pendingCmds.remove(transaction);
                retryCounts.remove(transaction);
                if (cmd != null) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
                    if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
                    }
                    wifi.onWriteOvertime(cmd.getCmd(), cmd);
                }
            } else {
                // retryCount is below 1 here, so 0 becomes 1; Math.max keeps the count from going
                // below 0.
                int newRetryCount = Math.max(0, retryCount + 1);
                AbsCmd cmd = pendingCmds.remove(transaction);
                if (null != cmd) {
                    this.sendCmdWithRetry(cmd, newRetryCount);
                }
            }
        }
    }

    private void scheduleWriteTimeout(String transaction) {
        // Each write keeps its own timeout, keyed by its interned transaction, so a new write
        // leaves the timeouts of earlier writes queued.
        handler.removeMessages(102, transaction.intern());
        Message msg = handler.obtainMessage(102);
        msg.obj = transaction.intern();
        handler.sendMessageDelayed(msg, 10000L);
    }

    /**
     * The reply comes back as a DeviceTopicResponse event, and onDeviceTopicResponse checks this
     * transaction with isMyTransaction before taking the topic.
     */
    private void requestTopic() {
        String transaction = transactions.createTransaction();
        DeviceTopicRequest request = new DeviceTopicRequest(transaction, this.sku, this.deviceId);
        IDeviceNet deviceNet = Cache.get(IDeviceNet.class);
        deviceNet.readDeviceTopic(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Same as sendCmd but with a given retry count and a fresh transaction, so a late write reply
     * to the earlier transaction finds nothing pending.
     */
    private void sendCmdWithRetry(AbsCmd cmd, int retryCount) {
        String transaction = transactions.createTransaction();
        pendingCmds.put(transaction, cmd);
        retryCounts.put(transaction, retryCount);
        Iot.INSTANCE.sendWriteCmd(this.topic, transaction, cmd);
        scheduleWriteTimeout(transaction);
    }

    public void checkOnline() {
        LogInfra.Log.i(logTag, "checkOnline() topic = " + topic);
        // Without a topic it is requested first; onDeviceTopicResponse runs the check again.
        if (TextUtils.isEmpty(topic)) {
            requestTopic();
            return;
        }
        String transaction = transactions.createTransaction();
        // Status is read with version 0, the only version the reply handler parses.
        Iot.INSTANCE.sendRead(topic, transaction, Cmd.status, 0);
        // Restarts the 10-second timer: a status reply cancels it, and otherwise
        // onOnlineCheckTimeout marks the device offline.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 10000L);
    }

    /**
     * True only after the last IotConnectEvent reported connected; before any event, connectType
     * is null and this gives false.
     */
    public boolean isConnected() {
        return ConnectType.connected.equals(connectType);
    }

    /**
     * Unregisters first so no reply or connect event reaches this instance, then drops every
     * queued timeout; the destroyed flag makes the timeout callbacks return early.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
        this.destroyed = true;
        transactions.clear();
    }

    /**
     * Starts a write with retry count 0, which allows exactly one resend after a 10-second
     * timeout; it uses whatever topic is stored at the time of the call.
     */
    public void sendCmd(AbsCmd cmd) {
        String transaction = transactions.createTransaction();
        pendingCmds.put(transaction, cmd);
        retryCounts.put(transaction, 0);
        Iot.INSTANCE.sendWriteCmd(this.topic, transaction, cmd);
        scheduleWriteTimeout(transaction);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaIotMsgEvent(IotMsgEvent event) {
        // A null message marks the device offline before any device check is made.
        final IotMsg msg = event.getMsg();
        if (msg == null) {
            this.wifi.offline();
            return;
        }
        boolean sameDevice = msg.isSameDevice(this.sku, this.deviceId);
        LogInfra.Log.i(IotManager.logTag, "sameDevice = " + sameDevice + " ; sku = " + this.sku + " ; device = " + this.deviceId);
        // 不是同一个设备的不做处理
        if (!sameDevice) {
            return;
        }
        final boolean isRead = msg.isRead();
        final String cmd = msg.cmd;
        final String data = msg.data;
        final int cmdVersion = msg.cmdVersion;
        LogInfra.Log.i(IotManager.logTag, "onAlexaIotMsgEvent() read = " + isRead + " ; cmd = " + cmd + " ; data = " + data);
        if (isRead) {
            // Any status reply, whatever its transaction, cancels the online-check timeout; if it
            // also answers a pending write, that write is cleared.
            if (Cmd.status.equals(cmd)) {
                this.handler.removeMessages(100);
                if (this.pendingCmds.containsKey(msg.transaction)) {
                    this.pendingCmds.remove(msg.transaction);
                    this.retryCounts.remove(msg.transaction);
                    // Handler matches message objects by identity, so the transaction is interned
                    // to match the same String object that scheduleWriteTimeout queued.
                    this.handler.removeMessages(102, msg.transaction.intern());
                }
                // Status replies with any other cmdVersion stop here, after the timeout is
                // cancelled.
                if (cmdVersion == 0) {
                    final CmdStatusV0 statusV0 = JsonUtil.fromJson(data, CmdStatusV0.class);
                    if (statusV0 == null) {
                        // A failure is counted only for this instance's own transactions, but a
                        // status that does not parse marks the device offline either way.
                        if (transactions.isMyTransaction(msg.transaction)) {
                            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
                            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
                            }
                        }
                        this.wifi.offline();
                    } else {
                        if (transactions.isMyTransaction(msg.transaction)) {
                            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                        }
                        this.onlineListener.onlineV0(statusV0);
                    }
                }
            } else {
                // A read reply to a pending write counts as a success, and its data is parsed into
                // the command class for its name. Names other than brightness, timer, pt and bulb,
                // such as turn, clear the entry without calling onWriteResult.
                if (this.pendingCmds.containsKey(msg.transaction)) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                    this.pendingCmds.remove(msg.transaction);
                    retryCounts.remove(msg.transaction);
                    this.handler.removeMessages(102, msg.transaction.intern());
                    AbsCmd absCmd = null;
                    if (Cmd.brightness.equals(cmd)) {
                        absCmd = JsonUtil.fromJson(data, CmdBrightness.class);
                    } else if (Cmd.timer.equals(cmd)) {
                        absCmd = JsonUtil.fromJson(data, CmdTimer.class);
                    } else if (Cmd.pt.equals(cmd)) {
                        absCmd = JsonUtil.fromJson(data, CmdPt.class);
                    } else if (Cmd.bulb.equals(cmd)) {
                        absCmd = JsonUtil.fromJson(data, CmdBulbColor.class);
                    }
                    if (absCmd != null) {
                        this.wifi.onWriteResult(true, absCmd);
                    }
                } else {
                    // Reads that nothing here is waiting on are passed to wifi as raw cmd and
                    // data.
                    wifi.onReadResult(cmd, data);
                }
            }
        } else {
            // A write reply is handled only while its transaction is still pending, so a reply
            // after the final timeout is dropped. The success count is recorded before Result
            // decides writeSuc.
            final AbsCmd absCmd = this.pendingCmds.remove(msg.transaction);
            if (absCmd != null) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                retryCounts.remove(msg.transaction);
                this.handler.removeMessages(102, msg.transaction.intern());
                boolean writeSuc = checkWriteResult(msg.sku, msg.cmdVersion, msg.cmd, msg.data);
                LogInfra.Log.i(IotManager.logTag, "writeSuc = " + writeSuc);
                this.wifi.onWriteResult(writeSuc, absCmd);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse response) {
        // Replies to other requests are ignored. The stored topic is replaced, and the online
        // check runs at once only when Iot is already connected; otherwise onConnected runs it
        // later.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        String topic = response.getTopic();
        LogInfra.Log.i(logTag, "onDeviceTopicResponse() topic = " + topic);
        this.topic = topic;
        if (Iot.INSTANCE.isConnected()) {
            this.checkOnline();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        // connectType is stored first so isConnected reflects this event. Connected starts a fresh
        // online check. Disconnect drops every queued online and write timeout before telling
        // wifi. Any other type reports connecting.
        this.connectType = event.getConnectType();
        LogInfra.Log.i(logTag, "onIotConnectEvent() connectType = " + connectType);
        if (ConnectType.connected.equals(connectType)) {
            onConnected();
        } else if (ConnectType.disconnect.equals(connectType)) {
            handler.removeCallbacksAndMessages(null);
            wifi.onIotDisconnect();
        } else {
            wifi.onIotConnecting();
        }
    }
}
