/*
 * Drives the IoT side of a calibration step for one device. It first makes sure a device topic is
 * known and the IoT link is up, then sends a "snapshot" read and write commands, and reports
 * results or give-ups to an ICalibration callback. Replies and connection changes arrive through
 * EventBus subscribers on the main thread. A main-looper Handler fires what=101 (read) or what=102
 * (write) timeouts 10 s after each send. retryCounts and pendingCmds, keyed by command string, are
 * shared between the send and timeout paths, so each request is resent once before readOver or
 * writeOver is called.
 */
package com.lanronia.pact_tvlightv2.add;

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
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2light.ac.Result;
import com.lanronia.pact_tvlightv2.iot.Cmd;
import com.lanronia.pact_tvlightv2.iot.ResultSnapShot;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalibrationReadM {
    private AddInfo addInfo;
    private ICalibration callback;
    private boolean topicRequesting;
    private static final String TAG = "CalibrationReadM";
    private boolean released;
    /**
     * Writes waiting for a reply, keyed by AbsCmd.getCmd(); an entry leaves the map only when its
     * second timeout fires.
     */
    private HashMap<String, AbsCmd> pendingCmds = new HashMap<>();
    /**
     * Timeouts already spent per key: 0 after the first send, 1 after the resend; reaching 1 on a
     * timeout means give up.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    private Transactions transactions;
    /**
     * Bound to the main looper, so both timeout paths run on the same thread as the MAIN-mode
     * subscribers and need no locking.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    onSnapshotTimeout((String) msg.obj);
                    break;
                case 102:
                    onWriteTimeout((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Registers with EventBus at once, so topic and IoT events can reach this object before
     * tryConnect is ever called.
     */
    public CalibrationReadM(AddInfo addInfo, ICalibration callback) {
        this.addInfo = addInfo;
        this.callback = callback;
        transactions = new Transactions();
        registerEventBus(true);
    }

    /**
     * Reached only once IoT reports connected; with no topic, the network reply later comes back
     * through onDeviceTopicResponse and tryConnect.
     */
    private void checkTopicAndConnect() {
        if (!TextUtils.isEmpty(addInfo.topic)) {
            doIotConnected();
        } else {
            requestDeviceTopic();
        }
    }

    private void doIotConnected() {
        // Clears every queued message, so a connect notice also cancels any read or write timeout
        // still pending.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (this.callback != null) {
            callback.onIotConnect();
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e("Calibration", "doIotConnected");
        }
    }

    /**
     * The key is the msg.obj set by scheduleReadTimeout, which is always "snapshot" in this class.
     */
    private void onSnapshotTimeout(String key) {
        if (released) {
            return;
        }
        timeoutHandler.removeMessages(101);
        Integer integer = retryCounts.get(key);
        // A null count means requestSnapshot never set one, so the timeout is ignored.
        if (integer != null) {
            if (integer >= 1) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", addInfo.sku);
                if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())||!Iot.INSTANCE.isConnected()){
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", addInfo.sku);
                }
                retryCounts.remove(key);
                callback.readOver(key);
            } else {
                // For a count of 0 this gives 1, so the next timeout takes the give-up branch
                // above.
                integer = Math.max(0, integer + 1);
                retryCounts.put(key, integer);
                Iot.INSTANCE.sendRead(addInfo.topic, transactions.createTransaction(), "snapshot", 0);
                scheduleReadTimeout("snapshot");
            }
        }
    }

    /**
     * One what=102 message is shared by all writes, so a newer write replaces the timeout of an
     * older one still in flight.
     */
    private void onWriteTimeout(String key) {
        if (released) {
            return;
        }
        Integer integer = retryCounts.get(key);
        if (integer != null) {
            if (integer >= 1) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", addInfo.sku);
                if (!NetUtil.isNetworkAvailable(BaseApplication.getContext())||!Iot.INSTANCE.isConnected()){
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", addInfo.sku);
                }
                // The command is taken out here so writeOver receives the command that gave up.
                AbsCmd cmd = pendingCmds.remove(key);
                retryCounts.remove(key);
                callback.writeOver(cmd);
            } else {
                integer = Math.max(0, integer + 1);
                retryCounts.put(key, integer);
                AbsCmd cmd = pendingCmds.get(key);
                if (cmd != null) {
                    // sendCmd reschedules the timeout but leaves the count at 1, unlike writeCmd.
                    sendCmd(cmd);
                }
            }
        }
    }

    /**
     * The isRegistered checks make repeated calls harmless; EventBus throws when an object
     * registers twice.
     */
    private void registerEventBus(boolean register) {
        if (register && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else if (!register && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void scheduleReadTimeout(String cmd) {
        // Removing first keeps at most one read timeout queued.
        timeoutHandler.removeMessages(101);
        Message msg = Message.obtain();
        msg.what = 101;
        msg.obj = cmd;
        timeoutHandler.sendMessageDelayed(msg, 10_000);
    }

    private void scheduleWriteTimeout(String cmd) {
        timeoutHandler.removeMessages(102);
        Message msg = Message.obtain();
        msg.what = 102;
        msg.obj = cmd;
        timeoutHandler.sendMessageDelayed(msg, 10_000);
    }

    /**
     * The flag collapses overlapping topic requests into one; it is cleared by the matching
     * response or error event.
     */
    private void requestDeviceTopic() {
        if (topicRequesting) {
            return;
        }
        topicRequesting = true;
        DeviceTopicRequest request = new DeviceTopicRequest(transactions.createTransaction(), addInfo.sku, addInfo.device);
        Cache.get(IDeviceNet.class).readDeviceTopic(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void sendCmd(AbsCmd cmd) {
        Iot.INSTANCE.sendWriteCmd(addInfo.topic, transactions.createTransaction(), cmd);
        scheduleWriteTimeout(cmd.getCmd());
    }

    /**
     * The released flag stops a timeout that is already being handled from sending again or
     * calling back.
     */
    public void release() {
        registerEventBus(false);
        timeoutHandler.removeCallbacksAndMessages(null);
        released = true;
        transactions.clear();
    }

    /**
     * Resets the count to 0, so every new snapshot request gets its own resend.
     */
    void requestSnapshot() {
        timeoutHandler.removeMessages(101);
        retryCounts.put("snapshot", 0);
        Iot.INSTANCE.sendRead(addInfo.topic, transactions.createTransaction(), "snapshot", 0);
        scheduleReadTimeout("snapshot");
    }

    /**
     * When not connected, only a reconnect is started; the later connected IotConnectEvent
     * continues with checkTopicAndConnect.
     */
    public void tryConnect() {
        if (Iot.INSTANCE.isConnected()) {
            checkTopicAndConnect();
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * A second write with the same getCmd() value replaces the earlier entry and resets its count.
     */
    void writeCmd(AbsCmd cmd) {
        pendingCmds.put(cmd.getCmd(), cmd);
        retryCounts.put(cmd.getCmd(), 0);
        Iot.INSTANCE.sendWriteCmd(addInfo.topic, transactions.createTransaction(), cmd);
        scheduleWriteTimeout(cmd.getCmd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse response) {
        // The transaction check drops topic replies meant for other listeners on the shared
        // EventBus.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        String topic = response.getTopic();
        LogInfra.Log.i(TAG, "onDeviceTopicResponse() topic = " + topic);
        addInfo.topic = topic;
        tryConnect();
        // tryConnect runs before the flag is cleared, so an empty topic here cannot start another
        // topic request from inside this call.
        topicRequesting = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Only topic lookup errors reach the callback; other failed requests under these
        // transactions are ignored.
        if (response.request instanceof DeviceTopicRequest) {
            topicRequesting = false;
            if (callback != null) {
                callback.onNetError();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        if (ConnectType.connected.equals(event.getConnectType())) {
            checkTopicAndConnect();
        } else if (ConnectType.disconnect.equals(event.getConnectType())) {
            // Dropping every timeout on disconnect means no read or write is retried or given up
            // while the link is down.
            timeoutHandler.removeCallbacksAndMessages(null);
            callback.onIotDisconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        // The event stream carries messages for all devices, so anything not matching this sku and
        // device is skipped.
        if (!msg.isSameDevice(addInfo.sku, addInfo.device)) {
            return;
        }
        String cmd = msg.getCmd();
        boolean read = msg.isRead();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onIotMsgEventV2() cmd = " + cmd + " ; read = " + read);
        }
        if (read) {
            if ("snapshot".equals(cmd)) {
                // The timeout is cancelled before parsing, so it is gone even when the payload
                // fails to parse below.
                timeoutHandler.removeMessages(101);
                String key = Cmd.keyFor(cmd);
                ResultSnapShot result = JsonUtil.fromJson(Iot.extractSubJson(event.json, key), ResultSnapShot.class);
                if (result == null) {
                    return;
                }
                if (callback != null) {
                    callback.readSuc(result.getSnapshotUrl());
                }
            } else if ("IoTConnected".equals(cmd)
                    ||"online".equals(cmd)) {
                tryConnect();
            }
        } else {
            if ("points".equals(cmd)) {
                // A "points" write reply cancels the write timeout and passes only the success
                // flag on.
                timeoutHandler.removeMessages(102);
                String key = Cmd.keyFor(cmd);
                Result result = JsonUtil.fromJson(Iot.extractSubJson(event.json, key), Result.class);
                if (result == null) {
                    return;
                }
                if (callback != null) {
                    callback.writeResult(result.isSuc());
                }
            }
        }
    }

    /**
     * Every method is called on the main thread, from the main-looper Handler or from MAIN-mode
     * subscribers.
     */
    public interface ICalibration {
        void onNetError();

        void onIotDisconnect();

        void onIotConnect();

        void readOver(String cmd);

        void readSuc(String url);

        void writeOver(AbsCmd cmd);

        void writeResult(boolean suc);
    }
}
