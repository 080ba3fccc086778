/*
 * Follows one device over the shared IoT connection for v1 messages. Reads and writes are sent on
 * the device's topic, and each send starts a 10-second timer on a main-thread Handler that reports
 * offline, a read timeout, or resends a write once before reporting it. Write acknowledgements are
 * judged on the "state" object pulled from the message JSON. Read replies, including status, go
 * untouched to the subclass's onReadMessage, which is expected to call resetState and
 * handleReadResult to clear timers and pending writes. A missing topic is fetched over the network
 * first, and release must be called to unregister.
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
import org.json.JSONObject;

public abstract class AbsIotManagerV1 {
    protected String sku;
    protected IWifi wifi;
    private ConnectType connectType;
    /**
     * Writes awaiting acknowledgement, keyed by command name; a newer write with the same name
     * replaces the older one.
     */
    private HashMap<String, AbsCmd> cmds = new HashMap<>();
    /**
     * Resend count for each pending write.
     */
    private HashMap<String, Integer> writeCounts = new HashMap<>();
    private static final int DEFAULT_OVERTIME_MILLS = 10 * 1000;

    private String topic;
    private static final int MSG_WRITE_OVERTIME = 102;
    private static final int MSG_READ_OVERTIME = 101;
    private static final int MSG_OFFLINE_OVERTIME = 100;
    private String device;
    /**
     * Protected so subclasses can check transaction ids on read replies themselves.
     */
    protected Transactions transactions;

    public AbsIotManagerV1(String sku, String device, String topic, IWifi wifi) {
        this.sku = sku;
        this.wifi = wifi;
        this.topic = topic;
        this.device = device;
        this.transactions = new Transactions();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // No topic means nothing can be sent, so the lookup starts immediately.
        if (TextUtils.isEmpty(topic)) {
            requestDeviceTopic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent iotConnectEvent) {
        this.connectType = iotConnectEvent.getConnectType();
        LogInfra.Log.i("IotV1", "onIotConnectEvent() connectType = " + connectType);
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
        // Cancels every pending timer, write retries included, before the status check.
        handler.removeCallbacksAndMessages(null);
        wifi.subscribeSuc();
        checkOnline();
    }

    /**
     * The main looper keeps timer handling on the same thread as the MAIN-mode subscribers that
     * update cmds and writeCounts.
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
     * Set by release. It stops stale timer messages and incoming device messages.
     */
    private boolean destroyed = false;

    private void handleOfflineOvertime() {
        if (destroyed) {
            return;
        }
        //Analytics 统计操作返回失败
        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
        // A timeout that occurs while the network or IoT link is down is also counted as an IoT
        // failure.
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
        // A null count means the write was already answered or cleared, so nothing is done.
        Integer count = writeCounts.get(cmd);
        if (count != null) {
            //最多允许有1个写入重发机会，超过机会后回调超时
            int countValue = count.intValue();
            // Trace: writeCmd stores 0. The first timeout raises it to 1 and resends. The next
            // timeout sees 1 >= 1, removes the write and reports it, so there are at most two
            // sends.
            if (countValue >= 1) {
                AbsCmd absCmd = cmds.remove(cmd);
                writeCounts.remove(cmd);
                wifi.onWriteOvertime(cmd, absCmd);
                //Analytics 统计操作返回失败
                AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
                if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
                }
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

    /**
     * Returns the named nested object as JSON text. Example: {"state":{"on":1}} with key "state"
     * gives {"on":1}. Any parse error, missing key or non-object value gives an empty string.
     */
    public static String extractJsonObject(String json, String key) {
        try {
            // 创建 JSONObject 对象
            JSONObject jsonObject = new JSONObject(json);

            // 通过 key 获取嵌套的 JSON 对象
            JSONObject nestedObject = jsonObject.getJSONObject(key);

            return nestedObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void scheduleWriteOvertime(String cmd) {
        // Keeps one write timer at a time: any earlier write's timer is cancelled, whatever its
        // command.
        handler.removeMessages(MSG_WRITE_OVERTIME);
        Message message = handler.obtainMessage(MSG_WRITE_OVERTIME);
        // Interned so removeMessages(what, obj), which matches obj by reference, can cancel it
        // from the reply's command name.
        message.obj = cmd.intern();
        handler.sendMessageDelayed(message, DEFAULT_OVERTIME_MILLS);
    }

    /**
     * 请求当前设备的 topic
     */
    private void requestDeviceTopic() {
        // A new transaction id lets onDeviceTopicResponse accept only this lookup's reply.
        DeviceTopicRequest deviceTopicRequest = new DeviceTopicRequest(transactions.createTransaction(), sku, device);
        Cache.get(IDeviceNet.class).readDeviceTopic(deviceTopicRequest).enqueue(new Network.IHCallBack<>(deviceTopicRequest));
    }

    private void resendCmd(AbsCmd absCmd) {
        // Resending uses a new transaction id and restarts the 10-second timer.
        Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), absCmd);
        scheduleWriteOvertime(absCmd.getCmd());
    }

    protected void resetState() {
        // Meant for a subclass handling a status reply: it ends the offline check and forgets
        // every pending write, while the read timer is left running.
        handler.removeMessages(MSG_OFFLINE_OVERTIME);

        handler.removeMessages(MSG_WRITE_OVERTIME);
        cmds.clear();
        writeCounts.clear();
    }

    public void checkOnline() {
        LogInfra.Log.i("IotV1", "checkOnline() topic = " + topic);
        if (TextUtils.isEmpty(topic)) {
            requestDeviceTopic();
            return;
        }
        // This status read is the online check; without a reply in 10 seconds,
        // handleOfflineOvertime reports the device offline.
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), "status", 0);
        //发送读取 status 指令后，启动超时，如果超时未返回，则判定为离线
        handler.removeMessages(MSG_OFFLINE_OVERTIME);
        handler.sendEmptyMessageDelayed(MSG_OFFLINE_OVERTIME, DEFAULT_OVERTIME_MILLS);
    }

    protected void handleReadResult(String cmd, String data) {
        // A read reply for a command that still has a pending write completes that write. The read
        // timer is then cleared whatever command it was for.
        clearOvertimeCmd(cmd);
        handler.removeMessages(MSG_READ_OVERTIME);
        wifi.onReadResult(cmd, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV1(IotMsgEventV1 iotMsgEvent) {
        if (destroyed) {
            return;
        }
        IotMsgV1 iotMsgV1 = iotMsgEvent.getMsg();
        // The bus carries messages for every device, so other sku/device pairs are dropped.
        if (!iotMsgV1.isSameDevice(sku, device)) {
            return;
        }
        String json = iotMsgEvent.getJson();
        // Extracted before branching but used only when judging a write acknowledgement.
        String jsonObject = extractJsonObject(json, "state");

        String cmd = iotMsgV1.getCmd();

        // Reads go to the subclass with the full JSON; no timers are cleared and no analytics are
        // recorded here.
        if (iotMsgV1.isRead()) {
            onReadMessage(iotMsgV1, json);
            return;
        }
        // Only pending writes are handled; duplicate or late acknowledgements stop here.
        AbsCmd absCmd = cmds.remove(cmd);
        if (absCmd == null) {
            return;
        }
        // Cancels the write timer only if it belongs to this command.
        handler.removeMessages(MSG_WRITE_OVERTIME, cmd.intern());
        boolean writeSuc = isWriteSuccess(iotMsgV1.getSku(), iotMsgV1.getCmdVersion(), cmd, jsonObject);
        LogInfra.Log.i("IotV1", "writeSuc = " + writeSuc);
        wifi.onWriteResult(writeSuc, absCmd);
        //Analytics 统计操作返回成功
        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
    }

    /**
     * Receives every read reply for this device; the subclass decides between status and other
     * reads.
     */
    abstract protected void onReadMessage(IotMsgV1 iotMsgV1, String json);

    protected boolean isWriteSuccess(String sku, int version, String cmd, String data) {
        // By default only the extracted state JSON decides the result; sku, version and cmd are
        // ignored.
        return parseWriteResult(data);
    }

    private boolean parseWriteResult(String data) {
        // Unparseable data, including the empty string from a failed extraction, counts as failure
        // when fromJson returns null.
        Result result = JsonUtil.fromJson(data, Result.class);
        if (result != null) {
            return result.isSuc();
        }
        return false;
    }

    public void resume() {
        // When connected with a topic, the subscribe flow reruns; when connected without a topic,
        // nothing happens. Otherwise a reconnect is requested, and the next connected event
        // continues from there.
        if (Iot.INSTANCE.isConnected()) {
            if (!TextUtils.isEmpty(topic)) {
                onSubscribeSuccess();
            }
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    public void release() {
        // Unregisters, drops all timers and sets destroyed, so the manager is not used again
        // afterwards.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        transactions.clear();
    }

    public boolean isConnected() {
        // Based only on the last connection event, so it is false until one arrives.
        return ConnectType.connected.equals(connectType);
    }

    public void writeCmd(AbsCmd cmd) {
        // Registered before sending so the acknowledgement can find it; this also resets its retry
        // count to 0.
        cmds.put(cmd.getCmd(), cmd);
        writeCounts.put(cmd.getCmd(), 0);
        Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), cmd);
        scheduleWriteOvertime(cmd.getCmd());
    }

    private void clearOvertimeCmd(String readCmd) {
        // Nothing to cancel unless a write with this name is pending.
        AbsCmd removed = cmds.remove(readCmd);
        if (removed == null) {
            return;
        }
        LogInfra.Log.i("IotV1", "clearCmdWrite.overtime cmd = " + readCmd);
        handler.removeMessages(MSG_WRITE_OVERTIME);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse deviceTopicResponse) {
        // Ignores topic replies to lookups this manager did not start.
        if (!transactions.isMyTransaction(deviceTopicResponse)) {
            return;
        }
        String topic = deviceTopicResponse.getTopic();
        LogInfra.Log.i("IotV1", "onDeviceTopicResponse() topic = " + topic);
        this.topic = topic;

        // If not yet connected, the next connected event runs checkOnline through
        // onSubscribeSuccess.
        if (Iot.INSTANCE.isConnected()) {
            checkOnline();
        }
    }
}
