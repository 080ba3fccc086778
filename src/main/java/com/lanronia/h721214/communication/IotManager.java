/*
 * Runs command and reply traffic between the app and one Wi-Fi device over the shared Iot
 * connection, and reports the outcomes to an IWifi listener. Each write gets a fresh transaction
 * id, entries in pendingCmds and retryCounts, and a 10 second timer. A reply carrying that id
 * cancels the timer and becomes onWriteSuc or onWriteFail; a timeout resends once and then fails.
 * Status queries arm a 10 second offline timer that a status reply cancels. The handler and the
 * EventBus subscribers all run on the main thread, and destroy must be called to unregister and
 * drop timers.
 */
package com.lanronia.h721214.communication;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IotManager {

    private final static String TAG = IotManager.class.getSimpleName();

    /**
     * Maps a transaction id to the write sent under it; a reply or the write timeout removes the
     * entry.
     */
    private HashMap<String, AbsCmd> pendingCmds = new HashMap<>(); //正在等待响应的命令列表

    /**
     * Maps a transaction id to the name of a read still awaiting a reply; a reply or the read
     * timeout removes the entry.
     */
    private HashMap<String, String> pendingReads = new HashMap<>(); //正在等待响应的命令列表

    /**
     * Holds 0 for a first send and 1 for its single resend.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<>(); //每条命令的重试次数

    private ConnectType connectType;

    private IWifi listener;

    private String sku;

    /**
     * deviceId addresses outgoing commands, while sku and device filter incoming messages.
     */
    private String deviceId;

    private String device;

    /**
     * Bound to the main looper, so timer callbacks run on the same thread as the ThreadMode.MAIN
     * subscribers below.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MsgWhat.reportOffline:
                    reportOffline();
                    break;
                case MsgWhat.writeTimeout: {
                    // The transaction id that scheduleTimeout stored as obj.
                    String transaction = (String) msg.obj;
                    handleWriteTimeout(transaction);
                }
                break;
                case MsgWhat.readTimeout: {
                    String transaction = (String) msg.obj;
                    handleReadTimeout(transaction);
                }
                break;
                default:
            }
        }
    };

    /**
     * Codes for handler messages. Timeout messages carry a transaction id as obj, so one
     * transaction's timer can be removed without touching the others.
     */
    interface MsgWhat {
        int reportOffline = 100;
        int writeTimeout = 101;
        int readTimeout = 102;
    }

    private Transactions transactions;

    /**
     * Set by destroy; every timer handler checks it first and then does nothing.
     */
    private boolean destroyed = false;

    /**
     * Runs when a status query got no status reply within 10 s. It always counts a failed
     * operation, and also counts an IoT failure when the network or the Iot link is down, before
     * it tells the listener.
     */
    private void reportOffline() {
        if (destroyed) {
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
        }
        listener.offline();
    }

    public IotManager(String sku, String device, String deviceId, IWifi listener) {
        this.sku = sku;
        this.listener = listener;
        this.deviceId = deviceId;
        this.device = device;
        transactions = new Transactions();
        // Registers at once, so events arrive from construction until destroy.
        setEventBusRegistered(true);
    }

    /**
     * Drops the queued offline and read timers, but not write timeouts, before starting a fresh
     * status query.
     */
    private void restartStatusQuery() {
        handler.removeMessages(MsgWhat.reportOffline);
        handler.removeMessages(MsgWhat.readTimeout);
        queryStatus();
    }

    private void handleReadTimeout(String transaction) {
        if (destroyed) {
            return;
        }
        // remove both reads and claims the entry, so only the first of a timeout and a reply acts
        // on it. Nothing is reported when no entry exists.
        String cmd = pendingReads.remove(transaction);
        if (!TextUtils.isEmpty(cmd)) {
            listener.onReadOverTime(cmd);
            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
            }
        }
    }

    /**
     * Each write gets at most two attempts. For example, writeCmd stores count 0; after 10 s with
     * no reply the write is resent under a new id with count 1, and after another 10 s it fails
     * with code 100.
     */
    private void handleWriteTimeout(String transaction) {
        if (destroyed) {
            return;
        }
        Integer retry = retryCounts.remove(transaction);
        // Null means a reply already claimed this transaction, so nothing is done.
        if (retry != null) {
            int retryCount = retry;
            // A count of 1 or more means the resend also timed out, so the write fails with
            // DEFAULT.
            if (retryCount >= 1) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
                if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
                }

                AbsCmd cmd = pendingCmds.remove(transaction);
                retryCounts.remove(transaction);
                listener.onWriteFail(cmd, ErrorCode.DEFAULT.getCode());
            } else {
                // With count 0 this gives 1. The old id was already removed from both maps, so
                // only the new id stays live.
                int newRetry = Math.max(0, retryCount + 1);
                AbsCmd cmd = pendingCmds.remove(transaction);
                if (cmd != null) {
                    resend(cmd, newRetry);
                }
            }
        }
    }

    /**
     * Checks the current state first, so repeated calls neither register nor unregister twice.
     */
    private void setEventBusRegistered(boolean isRegister) {
        boolean isRegistered = EventBus.getDefault().isRegistered(this);
        if (isRegister && !isRegistered) {
            EventBus.getDefault().register(this);
        } else if (!isRegister && isRegistered) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Removes any earlier timer for the same transaction. The id is interned so a reply can cancel
     * exactly this timer.
     */
    private void scheduleTimeout(String transaction) {
        // Handler matches obj by identity, which is why the interned id is used both here and when
        // a reply removes the timer.
        handler.removeMessages(MsgWhat.writeTimeout, transaction.intern());
        Message msg = handler.obtainMessage(MsgWhat.writeTimeout);
        msg.obj = transaction.intern();
        handler.sendMessageDelayed(msg, 10000);
    }

    /**
     * Same bookkeeping as writeCmd, but under a new transaction id and with the given retry count.
     */
    private void resend(AbsCmd cmd, int retryCount) {
        String transactionId = transactions.createTransaction();
        pendingCmds.put(transactionId, cmd); //正在等待响应的命令列表
        retryCounts.put(transactionId, retryCount);
        Iot.INSTANCE.sendWriteCmd(deviceId, transactionId, cmd);
        scheduleTimeout(transactionId);
    }

    /**
     * The status read is not stored in pendingCmds, so its reply only cancels reportOffline and
     * reaches onReadSuc. The method does nothing while deviceId is empty.
     */
    public void queryStatus() {
        if (!TextUtils.isEmpty(deviceId)) {
            String transactionId = transactions.createTransaction();
            Iot.INSTANCE.sendRead(deviceId, transactionId, Cmd.status, 0);
            // Removing first keeps a single offline timer, restarted with every query.
            handler.removeMessages(MsgWhat.reportOffline);
            handler.sendEmptyMessageDelayed(MsgWhat.reportOffline, 10000);
        }
    }

    /**
     * Unregisters first so that no new event can arm a timer, then drops every queued message and
     * marks the manager destroyed.
     */
    public void destroy() {
        setEventBusRegistered(false);
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        transactions.clear();
    }

    /**
     * Sends without a pending entry or a timer, so no timeout is ever reported; the reply reaches
     * onReadSuc as an unmatched transaction.
     */
    public void sendRead(String cmd) {
        if (!TextUtils.isEmpty(deviceId)) {
            String transaction = transactions.createTransaction();
            Iot.INSTANCE.sendRead(deviceId, transaction, cmd, 0);
        }
    }

    /**
     * Only the first non-empty assignment triggers a connection. For example, null to "a" calls
     * ensureConnected, while "a" to "b" only swaps the id.
     */
    public void setDeviceId(String deviceId) {
        boolean update = TextUtils.isEmpty(this.deviceId);
        this.deviceId = deviceId;
        if (update) {
            ensureConnected();
        }
    }

    /**
     * When the link is down this only reconnects; the status query then starts from
     * onIotConnectEvent once the connected event arrives.
     */
    public void ensureConnected() {
        if (Iot.INSTANCE.isConnected()) {
            if (!TextUtils.isEmpty(deviceId)) {
                restartStatusQuery();
            }
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * Dropped silently while deviceId is empty, with no callback.
     */
    public void writeCmd(AbsCmd cmd) {
        if (!TextUtils.isEmpty(deviceId)) {
            String transaction = transactions.createTransaction();
            pendingCmds.put(transaction, cmd); //正在等待响应的命令列表
            retryCounts.put(transaction, 0);
            Iot.INSTANCE.sendWriteCmd(deviceId, transaction, cmd);
            scheduleTimeout(transaction);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        connectType = event.getConnectType();
        LogInfra.Log.i(TAG, "onIotConnectEvent() connectType = " + connectType);
        if (ConnectType.connected.equals(connectType)) {
            restartStatusQuery();
        } else if (ConnectType.disconnect.equals(connectType)) {
            // Clears every timer, write timeouts included, so writes in flight get neither a
            // resend nor a failure callback from here.
            handler.removeCallbacksAndMessages(null);
            listener.offline();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV1(IotMsgEventV1 event) {
        // An empty payload or a missing message is treated as the device going offline.
        if (TextUtils.isEmpty(event.getJson()) || event.getMsg() == null)
            listener.offline();
        else {
            if (listener == null) return;
            IotMsgV1 msgV1 = event.getMsg();
            // Messages for other devices on the shared connection are ignored.
            boolean sameDevice = msgV1.isSameDevice(sku, device);
            LogInfra.Log.i(TAG, "sameDevice = " + sameDevice + " ; sku = " + sku + " ; device = " + device);
            if (sameDevice) {
                if (Cmd.IoTConnected.equals(msgV1.getCmd())) {
                    listener.onIotConnected();
                    return;
                }
                boolean isReadResponse = msgV1.isRead();
                CmdResult cmdResult = JsonUtil.fromJson(event.getJson(), CmdResult.class);
                // For example, a reply with an empty state or an empty cmd gives a null result and
                // is treated as offline.
                if (cmdResult == null || cmdResult.getResult() == null) {
                    listener.offline();
                    return;
                }
                if (isReadResponse) {
                    // Any status reply proves the device is reachable, so the offline timer goes
                    // before the listener is told.
                    if (Cmd.status.equals(msgV1.getCmd())) {
                        handler.removeMessages(MsgWhat.reportOffline);
                        // Handles a status transaction that was sent as a write, clearing its
                        // entries and its timer.
                        boolean queryStatus = pendingCmds.containsKey(msgV1.transaction);
                        if (queryStatus) {
                            pendingCmds.remove(msgV1.transaction);
                            retryCounts.remove(msgV1.transaction);
                            handler.removeMessages(MsgWhat.writeTimeout, msgV1.transaction.intern());
                        }
                        listener.onReadSuc(msgV1.getCmd(), cmdResult.getResult());
                    } else {
                        // A read-type reply whose transaction belongs to a pending write is
                        // settled as that write.
                        AbsCmd cmd = pendingCmds.remove(msgV1.transaction);
                        if (cmd != null) {
                            // Cancels this write's timeout.
                            handler.removeMessages(MsgWhat.writeTimeout, msgV1.transaction.intern());
                            if (cmdResult.getResult().isSuc())
                                listener.onWriteSuc(cmd.getCmd(), cmdResult.getResult());
                            else
                                listener.onWriteFail(cmd, cmdResult.getResult().getCode());
                            // Counted as a successful operation whether the device accepted or
                            // rejected the write, because a reply arrived.
                            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                        } else {
                            String read = pendingReads.remove(msgV1.transaction);
                            if (!TextUtils.isEmpty(read)) {
                                // Removes every queued read timeout, not just this transaction's.
                                handler.removeMessages(MsgWhat.readTimeout);
                            }
                            listener.onReadSuc(msgV1.getCmd(), cmdResult.getResult());
                        }
                    }
                } else {
                    // Write-type reply. A transaction with no pending write, such as one the
                    // device started itself, is passed on as onReadSuc.
                    boolean writeSuc = cmdResult.getResult().isSuc();
                    LogInfra.Log.i(TAG, "writeSuc = " + writeSuc);
                    AbsResult result = cmdResult.getResult();
                    AbsCmd cmd = pendingCmds.remove(msgV1.transaction);
                    if (cmd != null) {
                        handler.removeMessages(MsgWhat.writeTimeout, msgV1.transaction.intern());
                        if (writeSuc)
                            listener.onWriteSuc(cmd.getCmd(), result);
                        else
                            listener.onWriteFail(cmd, result.getCode());
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                    } else
                        listener.onReadSuc(msgV1.getCmd(), result);
                }
            }
        }
    }
}
