/*
 * Tracks one Wi-Fi device over the IoT channel. It looks up the device's topic, sends a status
 * read to test whether the device is online, and matches write replies to pending commands,
 * reporting each outcome to the wifi callback. Timeouts run through the handler as delayed
 * messages: 100 for the online check and 102 for writes. Each reply or connection change cancels
 * the timeouts it settles. Subscribed events arrive on the main thread through EventBus, and while
 * closed is set, timeouts and incoming device messages are ignored.
 */
package com.lanronia.base2light.ac;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.device.net.DeviceTopicResponse;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2light.ac.adjust.iot.IWifi;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class AbsIotManagerV2<T extends IWifi> {
    private static final String tag = "IotV2";
    protected String sku;
    private String device;
    /**
     * Empty until a DeviceTopicResponse arrives; while it is empty, checkOnline asks the server
     * for the topic instead of sending a read.
     */
    private String topic;
    private Handler handler;
    protected T wifi;
    protected Transactions transactions;
    /**
     * Commands awaiting a write reply, keyed by their cmd string; a reply or the final timeout
     * removes the entry, so a later duplicate reply for the same cmd is ignored.
     */
    private HashMap<String, AbsCmd> pendingCmds;
    /**
     * Resends made per cmd; handleWriteTimeout acts only on cmds that have an entry here.
     */
    private HashMap<String, Integer> retryCounts;
    private ConnectType connectType;
    private boolean closed;

    /**
     * Runs when no read reply arrived within 10 seconds of checkOnline. It counts a failed
     * operation, also counts an IoT failure when the phone has no network or the IoT link is down,
     * then marks the device offline.
     */
    final void onCheckOnlineTimeout() {
        if (closed) return;
        AnalyticsRecorder.getInstance().recordTimes("use_count","wifi_operation_fail",sku);
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())
                || !Iot.INSTANCE.isConnected()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
        }
        wifi.offline();
    }

    protected boolean checkWriteResult(String sku, int pactType, int pactCode, String cmd, String state) {
        return parseSuccess(state);
    }

    /**
     * Parses a reply state such as {"result":1} into Result; a null parse counts as failure.
     */
    private boolean parseSuccess(String json) {
//        "result":1    1成功  0失败
        Result result = JsonUtil.fromJson(json, Result.class);
        if (result != null) {
            return result.isSuc();
        }
        return false;
    }


    /**
     * Same failure accounting as onCheckOnlineTimeout, but reports the read command that timed
     * out.
     */
    final void onReadTimeout(String cmd) {
        if (closed) return;
        AnalyticsRecorder.getInstance().recordTimes("use_count","wifi_operation_fail",sku);
        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())
                || !Iot.INSTANCE.isConnected()) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
        }
        wifi.onReadOvertime(cmd);
    }

    /** Resends a timed-out write once; a second timeout reports it as overtime. */
    final void handleWriteTimeout(String cmd) {
        if (closed) return;
        // A cmd with no entry here is ignored on timeout.
        Integer retry = retryCounts.get(cmd);
        if (retry != null) {
            // Trace: the first timeout finds 0, stores 1 and resends, and sendCmd schedules a
            // fresh timeout. The second finds 1 and gives up, dropping both map entries before
            // reporting overtime.
            if (retry >= 1) {
                AbsCmd absCmd = pendingCmds.remove(cmd);
                retryCounts.remove(cmd);
                wifi.onWriteOvertime(cmd, absCmd);
                AnalyticsRecorder.getInstance().recordTimes("use_count","wifi_operation_fail",sku);
                if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())
                        || !Iot.INSTANCE.isConnected()) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
                }
            } else {
                retry = Math.max(0, retry + 1);
                retryCounts.put(cmd, retry);
                AbsCmd absCmd = pendingCmds.get(cmd);
                if (absCmd != null) {
                    sendCmd(absCmd);
                }
            }
        }
    }

    protected abstract void onReadMsg(IotMsgV2 msg, String json);

    /**
     * On connected or disconnect, every pending timeout is cancelled first, so no stale timeout
     * fires after the change; connecting keeps them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        connectType = event.getConnectType();
        LogInfra.Log.i(tag, "onIotConnectEvent() connectType = " + connectType);
        if (ConnectType.connected.equals(connectType)) {
            onIotConnected();
        } else if (ConnectType.disconnect.equals(connectType)) {
            handler.removeCallbacksAndMessages(null);
            wifi.onIotDisconnect();
        } else {
            wifi.onIotConnecting();
        }
    }

    /**
     * Clears stale timeouts before checkOnline schedules a new one, so the new check gets its full
     * 10 seconds.
     */
    private void onIotConnected() {
        handler.removeCallbacksAndMessages(null);
        wifi.subscribeSuc();
        checkOnline();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse event) {
        // Other requests' responses share the bus; only the transaction created in
        // requestDeviceTopic is accepted.
        if (!transactions.isMyTransaction(event)) return;
        String topic = event.getTopic();
        LogInfra.Log.i(tag, "onDeviceTopicResponse() topic = " + topic);
        this.topic = topic;
        // Without a connection, the check waits for onIotConnected, which also calls checkOnline.
        if (Iot.INSTANCE.isConnected()) {
            checkOnline();
        }
    }


    /**
     * The reply comes back as a DeviceTopicResponse event, handled by onDeviceTopicResponse.
     */
    private void requestDeviceTopic() {
        DeviceTopicRequest request = new DeviceTopicRequest(transactions.createTransaction(), sku, device);
        Cache.get(IDeviceNet.class)
                .readDeviceTopic(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Each send uses a new transaction and restarts the write timeout for this cmd.
     */
    private void sendCmd(AbsCmd cmd) {
        Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), cmd);
        scheduleWriteTimeout(cmd.getCmd());
    }

    public void checkOnline() {
        LogInfra.Log.i(tag, "checkOnline() topic = " + topic);
        if (TextUtils.isEmpty(topic)) {
            requestDeviceTopic();
            return;
        }
        // Replaces any pending online-check timer, so repeated calls leave one timeout, 10 seconds
        // after the latest read.
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "status", 0);
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 10 * 1000);
    }

    /**
     * Only one write timeout is pending at a time, because scheduling cancels the previous one
     * whatever its cmd. The cmd is interned because Handler matches a message obj by reference,
     * and onIotMsgEventV2 cancels with cmd.intern() taken from a different String instance.
     */
    private void scheduleWriteTimeout(String cmd) {
        handler.removeMessages(102);
        Message message = handler.obtainMessage(102);
        message.obj = cmd.intern();
        handler.sendMessageDelayed(message, 10 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        if (closed) return;
        IotMsgV2 msg = event.msg;
        // Messages for other devices are dropped before any parsing.
        if (!msg.isSameDevice(sku, device)) return;
        String json = event.json;
        String state = getNestedJson(json, "state");
        String cmd = msg.getCmd();
        // Any read reply stops the online-check timer, whatever was read.
        if (msg.isRead()) {
            handler.removeMessages(100);
            onReadMsg(msg, json);
        } else {
            // Removing first means a reply for an unknown or already finished cmd stops here.
            AbsCmd absCmd = pendingCmds.remove(cmd);
            if (absCmd == null) return;
            handler.removeMessages(102, cmd.intern());
            boolean writeSuc = checkWriteResult(msg.sku, msg.pactType, msg.pactCode, cmd, state);
            LogInfra.Log.i(tag, "writeSuc = " + writeSuc);
            wifi.onWriteResult(writeSuc, absCmd);
            // Counted as a successful operation once the reply matched a pending cmd, independent
            // of writeSuc.
            AnalyticsRecorder.getInstance().recordTimes("use_count","wifi_operation_suc",sku);
        }
    }

    /**
     * Returns the object under key, serialized again. If json fails to parse, or key is missing or
     * not an object, it logs the exception and returns an empty string.
     */
    public static String getNestedJson(String json, String key) {
        try {
            JSONObject jsonObject =new JSONObject(json);
            return jsonObject.getJSONObject(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
