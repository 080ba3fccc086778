/*
 * Follows one device over the shared IoT connection by subscribing to EventBus for connection
 * changes, device messages and topic lookups. Reads and writes are sent through Iot.INSTANCE on
 * the device's topic. Each send starts a 10-second timer on a main-thread Handler: an unanswered
 * status read marks the device offline, an unanswered read reports a read timeout, and an
 * unanswered write is resent once before it is reported. When no topic is known, one is requested
 * over the network, and once it arrives checkOnline runs if IoT is connected. Subclasses supply
 * onStatus and may override isWriteSuccess. release must be called to unregister and stop the
 * timers.
 */
package com.lanronia.base2light.ac;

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

public abstract class AbsIotManagerV0 {

    protected String sku;
    protected IWifi wifi;

    private String topic;
    private ConnectType connectType;
    private String device;
    /**
     * Writes awaiting a reply, keyed by command name, so a newer write with the same name replaces
     * the older one.
     */
    private HashMap<String, AbsCmd> cmds = new HashMap<>();
    /**
     * Resend count for each pending write, keyed the same way as cmds.
     */
    private HashMap<String, Integer> writeCounts = new HashMap<>();
    /**
     * Creates a transaction id for every request so replies to this manager's own requests can be
     * recognised.
     */
    private Transactions transactions;

    public AbsIotManagerV0(String sku, String device, String topic, IWifi wifi) {
        this.sku = sku;
        this.wifi = wifi;
        this.topic = topic;
        this.device = device;
        this.transactions = new Transactions();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With no topic, nothing can be sent yet, so the lookup starts immediately.
        if (TextUtils.isEmpty(topic)) {
            requestDeviceTopic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent iotConnectEvent) {
        this.connectType = iotConnectEvent.getConnectType();
        LogInfra.Log.i("IotV0", "onIotConnectEvent() connectType = " + connectType);
        if (ConnectType.connected.equals(connectType)) {
            onSubscribeSuccess();
        } else if (ConnectType.disconnect.equals(connectType)) {
            handler.removeCallbacksAndMessages(null);
            wifi.onIotDisconnect();
        } else {
            wifi.onIotConnecting();
        }
    }

    private void onSubscribeSuccess() {
        // Cancels all pending timers, including write retries, before starting a fresh status
        // check.
        handler.removeCallbacksAndMessages(null);
        wifi.subscribeSuc();
        checkOnline();
    }

    private static final int MSG_READ_OVERTIME = 101;
    private static final int DEFAULT_OVERTIME_MILLS = 10 * 1000;

    private static final int MSG_WRITE_OVERTIME = 102;
    private static final int MSG_OFFLINE_OVERTIME = 100;
    /**
     * Runs on the main looper, like the MAIN-mode subscribers, so cmds and writeCounts are only
     * touched from one thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OFFLINE_OVERTIME:
                    handleOfflineOvertime();
                    break;
                case MSG_READ_OVERTIME:
                    String cmd = (String) msg.obj;
                    handleReadOvertime(cmd);
                    break;
                case MSG_WRITE_OVERTIME:
                    cmd = (String) msg.obj;
                    handleWriteOvertime(cmd);
                    break;
            }
        }
    };
    /**
     * Set by release so timer messages that were already dequeued do nothing.
     */
    private boolean destroyed = false;

    private void handleOfflineOvertime() {
        if (destroyed) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotV0", "doCheckOnlineOvertime()");
        }
        //Analytics 统计操作返回失败
        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
        // Beyond the general failure count, a timeout that happens while the network or IoT link
        // is down is also counted as an IoT failure.
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
        }
        wifi.offline();
    }

    private void handleReadOvertime(String cmd) {
        if (destroyed) {
            return;
        }
        //Analytics 统计操作返回失败
        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
        }
        wifi.onReadOvertime(cmd);
    }

    private void handleWriteOvertime(String cmd) {
        if (destroyed) {
            return;
        }
        // A null count means the write was already answered or cleared by a status reply, so the
        // timeout is ignored.
        Integer count = writeCounts.get(cmd);
        if (count != null) {
            //最多允许有1个写入重发机会，超过机会后回调超时
            int countValue = count.intValue();
            // Trace: writeCmd stores 0. The first timeout bumps the count to 1 and resends. The
            // second timeout sees 1 >= 1 and gives up, so a write is sent at most twice.
            if (countValue >= 1) {
                //Analytics 统计操作返回失败
                AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
                if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
                }
                // The command leaves both maps before onWriteOvertime runs, so a late reply for it
                // is ignored.
                AbsCmd absCmd = cmds.remove(cmd);
                writeCounts.remove(cmd);
                wifi.onWriteOvertime(cmd, absCmd);
            } else {
                count = Math.max(0, countValue + 1);
                writeCounts.put(cmd, count);
                AbsCmd absCmd = cmds.get(cmd);
                if (absCmd != null) {
                    resendCmd(absCmd);
                }
            }
        }
    }

    private void resendCmd(AbsCmd absCmd) {
        // A resend gets a new transaction id and restarts the 10-second timer.
        Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), absCmd);
        scheduleWriteOvertime(absCmd.getCmd());
    }

    private void scheduleWriteOvertime(String cmd) {
        // Only one write timer exists at a time: any earlier write's timer is dropped, whatever
        // its command.
        handler.removeMessages(MSG_WRITE_OVERTIME);
        Message message = handler.obtainMessage(MSG_WRITE_OVERTIME);
        // Interned so removeMessages(what, obj), which matches obj by reference, can cancel this
        // timer using the command name from a reply.
        message.obj = cmd.intern();
        handler.sendMessageDelayed(message, DEFAULT_OVERTIME_MILLS);
    }

    private void scheduleReadOvertime(String cmd) {
        // Only the most recent read has a live timer; the obj here is only passed to the timeout
        // handler.
        handler.removeMessages(MSG_READ_OVERTIME);
        Message message = handler.obtainMessage(MSG_READ_OVERTIME);
        message.obj = cmd;
        handler.sendMessageDelayed(message, DEFAULT_OVERTIME_MILLS);
    }

    public void checkOnline() {
        LogInfra.Log.i("IotV0", "checkOnline() topic = " + topic);
        if (TextUtils.isEmpty(topic)) {
            requestDeviceTopic();
            return;
        }
        // A status read doubles as the online check: if no status reply arrives within 10 seconds,
        // handleOfflineOvertime reports the device offline.
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "status", 0);
        //发送读取 status 指令后，启动超时，如果超时未返回，则判定为离线
        handler.removeMessages(MSG_OFFLINE_OVERTIME);
        handler.sendEmptyMessageDelayed(MSG_OFFLINE_OVERTIME, DEFAULT_OVERTIME_MILLS);
    }

    public void sendCmd(String cmd) {
        // The reply reaches handleReadResult; with no reply within 10 seconds, onReadOvertime is
        // called for this command.
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), cmd, 0);
        scheduleReadOvertime(cmd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaIotMsgEvent(IotMsgEvent event) {
        IotMsg iotMsg = event.getMsg();
        // All devices share the bus, so messages for any other sku or device are dropped.
        boolean isSameDevice = iotMsg.isSameDevice(sku, device);
        LogInfra.Log.i("IotV0", "sameDevice = " + isSameDevice + " ; sku = " + sku + " ; device = " + device);
        if (!isSameDevice) {
            return;
        }
        boolean isRead = iotMsg.isRead();
        String cmd = iotMsg.cmd;
        String data = iotMsg.data;
        int version = iotMsg.cmdVersion;
        LogInfra.Log.i("IotV0", "onAlexaIotMsgEvent() read = " + isRead + " ; cmd = " + cmd + " ; data = " + data);
        if (isRead) {
            // For reads, success is counted only when the reply carries one of this manager's
            // transaction ids.
            if (transactions.isMyTransaction(iotMsg.transaction)) {
                //Analytics 统计操作返回成功
                AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
            }
            // A status reply ends the offline check and also discards every pending write and its
            // timer.
            if ("status".equals(cmd)) {
                //收到 status 返回后，移除超时检测
                handler.removeMessages(MSG_OFFLINE_OVERTIME);
                handler.removeMessages(MSG_WRITE_OVERTIME);
                cmds.clear();
                writeCounts.clear();

                onStatus(version, data);
            } else {
                // A read reply for a command that still has a pending write counts as completing
                // that write.
                clearOvertimeCmd(cmd);
                handleReadResult(iotMsg);
            }
        } else {
            // Only writes still pending are handled; duplicate or late acknowledgements stop here.
            AbsCmd absCmd = cmds.remove(iotMsg.cmd);
            if (absCmd == null) {
                return;
            }
            // Cancels the timer only if it belongs to this command, matched through the interned
            // name.
            handler.removeMessages(MSG_WRITE_OVERTIME, iotMsg.cmd.intern());
            boolean writeSuc = isWriteSuccess(iotMsg.sku, iotMsg.cmdVersion, iotMsg.cmd, iotMsg.data);
            LogInfra.Log.i("IotV0", "writeSuc = " + writeSuc);
            wifi.onWriteResult(writeSuc, absCmd);
            //Analytics 统计操作返回成功
            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
        }
    }

    private boolean parseWriteResult(String data) {
        // Data that cannot be parsed into a Result counts as a failed write.
        Result result = JsonUtil.fromJson(data, Result.class);
        if (result != null) {
            return result.isSuc();
        }
        return false;
    }

    /**
     * The default ignores sku, version and cmd and only looks at the reply data.
     */
    protected boolean isWriteSuccess(String sku, int version, String cmd, String data) {
        return parseWriteResult(data);
    }

    private void handleReadResult(IotMsg iotMsg) {
        handler.removeMessages(MSG_READ_OVERTIME);
        String cmd = iotMsg.cmd;
        String data = iotMsg.data;
        wifi.onReadResult(cmd, data);
    }

    abstract protected void onStatus(int version, String data);

    public void resume() {
        // When connected with a topic, the subscribe flow reruns; when connected without a topic,
        // nothing happens. Otherwise a reconnect is started, and the connection event that follows
        // drives the rest.
        if (Iot.INSTANCE.isConnected()) {
            if (!TextUtils.isEmpty(topic)) {
                onSubscribeSuccess();
            }
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    public void release() {
        // After this call no timers remain and destroyed is set; a released manager is not reused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        transactions.clear();
    }

    public boolean isConnected() {
        // Reflects the last connection event only, so it is false before any event arrives.
        return ConnectType.connected.equals(connectType);
    }

    public void writeCmd(AbsCmd cmd) {
        // The command is recorded before sending so its reply can find it; this also resets the
        // retry count to 0.
        cmds.put(cmd.getCmd(), cmd);
        writeCounts.put(cmd.getCmd(), 0);
        Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), cmd);
        scheduleWriteOvertime(cmd.getCmd());
    }

    private void clearOvertimeCmd(String readCmd) {
        // Nothing to cancel unless a write with this name is pending; the write timer is dropped
        // whatever command it belongs to.
        AbsCmd removed = cmds.remove(readCmd);
        if (removed == null) {
            return;
        }
        LogInfra.Log.i("IotV0", "clearCmdWrite.overtime cmd = " + readCmd);
        handler.removeMessages(MSG_WRITE_OVERTIME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse deviceTopicResponse) {
        // Only the lookup this manager started is accepted.
        if (!transactions.isMyTransaction(deviceTopicResponse)) {
            return;
        }
        String topic = deviceTopicResponse.getTopic();
        LogInfra.Log.i("IotV0", "onDeviceTopicResponse() topic = " + topic);
        this.topic = topic;

        // If IoT is not connected yet, the next connected event runs checkOnline through
        // onSubscribeSuccess.
        if (Iot.INSTANCE.isConnected()) {
            checkOnline();
        }
    }

    /**
     * 请求当前设备的 topic
     */
    private void requestDeviceTopic() {
        // Each lookup creates a new transaction id, which onDeviceTopicResponse uses to accept the
        // reply.
        DeviceTopicRequest deviceTopicRequest = new DeviceTopicRequest(transactions.createTransaction(), sku, device);
        Cache.get(IDeviceNet.class).readDeviceTopic(deviceTopicRequest).enqueue(new Network.IHCallBack<>(deviceTopicRequest));
    }
}
