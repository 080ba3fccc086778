/*
 * Drives the IoT exchange used during calibration: it makes sure an IoT connection and a device
 * topic exist, sends a snapshot read or a write command, and reports outcomes to an ICalibration
 * callback. Replies arrive through EventBus on the main thread; the constructor registers for them
 * and release unregisters. Each send arms a 10-second timeout on a main-looper Handler, with what
 * 101 for the snapshot and 102 for writes. The first timeout resends once, and the second records
 * analytics and calls readOver or writeOver. A matching reply cancels the timer, and Transactions
 * matches topic replies and errors to requests this object made.
 */
package com.lanronia.pact_tvlightv4.add;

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
import com.lanronia.pact_tvlightv4.iot.Cmd;
import com.lanronia.pact_tvlightv4.iot.ResultSnapShot;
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
    private static final String LOG_TAG = "CalibrationReadM";
    /**
     * Creates the transaction id put on each outgoing request and checks incoming responses
     * against it; release clears it.
     */
    private Transactions transactions;
    private AddInfoV1 addInfo;
    private ICalibration callback;
    /**
     * Set while a topic lookup is in flight so that further connects do not start a second one;
     * the response or the error clears it.
     */
    private boolean requestingTopic;
    /**
     * Keyed by the command string from getCmd, so a second command with the same name replaces the
     * first and shares its retry count.
     */
    private HashMap<String, AbsCmd> pendingCmds = new HashMap<>();
    /**
     * Retry counter per key: the command name for writes and the literal "snapshot" for reads. A
     * missing key makes the timeout handlers ignore the message.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    /**
     * Uses the main looper, so timeouts fire on the same thread the MAIN-mode subscribers below
     * run on.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj carries the key that is looked up in retryCounts.
                case 101:
                    String cmd = (String) msg.obj;
                    onSnapshotTimeout(cmd);
                    break;
                case 102:
                    cmd = (String) msg.obj;
                    onWriteTimeout(cmd);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by release; a timeout message that was already queued checks it and does nothing.
     */
    private boolean released;

    public CalibrationReadM(AddInfoV1 addInfo, ICalibration callback) {
        this.addInfo = addInfo;
        this.callback = callback;
        transactions = new Transactions();
        // Events keep arriving until release is called; without release this object stays
        // subscribed to the default bus.
        registerBus(true);
    }

    public void release() {
        registerBus(false);
        // Drops queued timeouts so that no resend, readOver or writeOver fires after release.
        timeoutHandler.removeCallbacksAndMessages(null);
        released = true;
        transactions.clear();
    }

    /**
     * When connected, goes straight to the topic check. Otherwise it starts a reconnect, and the
     * connected event later re-enters checkTopicAndConnect through onIotConnectEvent.
     */
    public void connectIot() {
        if (Iot.INSTANCE.isConnected()) {
            checkTopicAndConnect();
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    /**
     * Stores the command under its name with a retry count of 0 before sending, so the write
     * timeout can find it to resend or report it.
     */
    void writeCmd(AbsCmd absCmd) {
        pendingCmds.put(absCmd.getCmd(), absCmd);
        retryCounts.put(absCmd.getCmd(), 0);
        Iot.INSTANCE.sendWriteCmd(addInfo.topic, transactions.createTransaction(), absCmd);
        sendWriteTimeout(absCmd.getCmd());
    }

    /**
     * Resets the snapshot retry count and replaces any running snapshot timer before reading.
     */
    void requestSnapshot() {
        timeoutHandler.removeMessages(101);
        retryCounts.put("snapshot", 0);
        Iot.INSTANCE.sendRead(addInfo.topic, transactions.createTransaction(), "snapshot", 0);
        sendSnapshotTimeout("snapshot");
    }

    private void checkTopicAndConnect() {
        // With a topic the connection is usable; without one the topic is fetched first, and
        // onDeviceTopicResponse comes back through connectIot.
        if (!TextUtils.isEmpty(addInfo.topic)) {
            notifyIotConnected();
        } else {
            requestDeviceTopic();
        }
    }

    private void notifyIotConnected() {
        // Cancels every pending timer, write and snapshot alike, so a read or write still awaiting
        // a reply gets no resend and no over callback.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onIotConnect();
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e("Calibration", "doIotConnected");
        }
    }

    /**
     * With a count of 0 the read is resent and the count becomes 1. When that read also times out
     * the count is 1, so the key is removed and readOver is called: two attempts, about 20 seconds
     * in all.
     */
    private void onSnapshotTimeout(String cmd) {
        if (released) return;
        timeoutHandler.removeMessages(101);
        Integer retryCount = retryCounts.get(cmd);
        if (retryCount == null) return;
        if (retryCount >= 1) {
            // Each final failure counts as wifi_operation_fail, and also as iot_fail when the
            // network or the IoT link is down at that moment.
            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", addInfo.sku);
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", addInfo.sku);
            }
            retryCounts.remove(cmd);
            callback.readOver(cmd);
        } else {
            retryCount = Math.max(0, retryCount + 1);
            retryCounts.put(cmd, retryCount);
            Iot.INSTANCE.sendRead(addInfo.topic, transactions.createTransaction(), "snapshot", 0);
            sendSnapshotTimeout("snapshot");
        }
    }

    /**
     * Same two-attempt scheme as onSnapshotTimeout, keyed by command name. The final failure
     * removes the command from pendingCmds and hands it to writeOver.
     */
    private void onWriteTimeout(String cmd) {
        if (released) return;
        Integer retryCount = retryCounts.get(cmd);
        if (retryCount == null) return;
        if (retryCount >= 1) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", addInfo.sku);
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", addInfo.sku);
            }
            AbsCmd absCmd = pendingCmds.remove(cmd);
            retryCounts.remove(cmd);
            callback.writeOver(absCmd);
        } else {
            retryCount = Math.max(0, retryCount + 1);
            retryCounts.put(cmd, retryCount);
            AbsCmd absCmd = pendingCmds.get(cmd);
            // The resend goes through sendCmd, which rearms the write timer but keeps the
            // incremented count.
            if (absCmd != null) sendCmd(absCmd);
        }
    }

    private void registerBus(boolean register) {
        // The isRegistered checks make both directions idempotent, since EventBus rejects a second
        // registration of the same subscriber.
        if (register && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else if (!register && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void sendSnapshotTimeout(String cmd) {
        // Removing first keeps at most one snapshot timer queued.
        timeoutHandler.removeMessages(101);
        Message obtain = Message.obtain();
        obtain.what = 101;
        obtain.obj = cmd;
        timeoutHandler.sendMessageDelayed(obtain, 10000);
    }

    private void sendWriteTimeout(String cmd) {
        // At most one write timer runs, whatever the command; arming one for a new command cancels
        // the timer of the previous command.
        timeoutHandler.removeMessages(102);
        Message obtain = Message.obtain();
        obtain.what = 102;
        obtain.obj = cmd;
        timeoutHandler.sendMessageDelayed(obtain, 10000);
    }

    private void requestDeviceTopic() {
        if (requestingTopic) return;
        requestingTopic = true;
        DeviceTopicRequest request = new DeviceTopicRequest(transactions.createTransaction(), addInfo.sku, addInfo.device);
        // The reply is handled in onDeviceTopicResponse, or in onErrorResponse, which matches it
        // to this transaction.
        Cache.get(IDeviceNet.class).readDeviceTopic(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Used for resends; unlike writeCmd it leaves pendingCmds and retryCounts unchanged.
     */
    private void sendCmd(AbsCmd absCmd) {
        Iot.INSTANCE.sendWriteCmd(addInfo.topic, transactions.createTransaction(), absCmd);
        sendWriteTimeout(absCmd.getCmd());
    }

    //region Outer Event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        if (ConnectType.connected.equals(event.getConnectType())) {
            checkTopicAndConnect();
        } else if (ConnectType.disconnect.equals(event.getConnectType())) {
            // A disconnect cancels every timer, so no resends or over callbacks follow it.
            timeoutHandler.removeCallbacksAndMessages(null);
            callback.onIotDisconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse response) {
        // Ignores topic replies to requests made by other objects.
        if (!transactions.isMyTransaction(response)) return;
        String topic = response.getTopic();
        LogInfra.Log.i(LOG_TAG, "onDeviceTopicResponse() topic = " + topic);
        addInfo.topic = topic;
        // The topic is stored before connectIot so checkTopicAndConnect sees it. Because
        // requestingTopic is still true during this call, an empty topic does not start another
        // lookup here.
        connectIot();
        requestingTopic = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 event) {
        IotMsgV2 msg = event.msg;
        // Only messages for this sku and device are handled.
        if (!msg.isSameDevice(addInfo.sku, addInfo.device)) return;

        String cmd = msg.getCmd();
        boolean isRead = msg.isRead();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(LOG_TAG, "onIotMsgEventV2() cmd = " + cmd + " ; read = " + isRead);
        }
        if (isRead) {
            if ("snapshot".equals(cmd)) {
                // The read timer is cancelled before parsing, so if the payload under the op key
                // fails to parse, no callback fires for this read.
                timeoutHandler.removeMessages(101);
                String opKey = Cmd.getOpKey(cmd);
                String dataJson = Iot.extractSubJson(event.json, opKey);
                ResultSnapShot resultSnapShot = JsonUtil.fromJson(dataJson, ResultSnapShot.class);
                if (resultSnapShot == null) return;
                if (callback != null) callback.readSuc(resultSnapShot.getSnapshotUrl());
                return;
            }
            // IoTConnected or online reads run connectIot again, which calls onIotConnect once the
            // topic is known.
            if ("IoTConnected".equals(cmd) || "online".equals(cmd)) {
                connectIot();
                return;
            }
        } else {
            if ("points".equals(cmd)) {
                // Cancels the write timer and reports the device's success flag; the command's
                // entries in pendingCmds and retryCounts stay in place.
                timeoutHandler.removeMessages(102);
                String opKey = Cmd.getOpKey(cmd);
                String dataJson = Iot.extractSubJson(event.json, opKey);
                Result result = JsonUtil.fromJson(dataJson, Result.class);
                if (result == null) return;
                if (callback != null) callback.writeResult(result.isSuc());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) return;
        // Only topic-lookup failures are handled. The flag is cleared so a later connect can look
        // the topic up again, and the callback is told of a network error.
        if (response.request instanceof DeviceTopicRequest) {
            requestingTopic = false;
            if (callback != null) {
                callback.onNetError();
            }
        }
    }
    //endregion

    public interface ICalibration {
        void onIotConnect();

        void onIotDisconnect();

        void onNetError();

        /**
         * snapshotUrl comes from the parsed snapshot reply.
         */
        void readSuc(String snapshotUrl);

        /**
         * Called with the key "snapshot" after two reads have timed out.
         */
        void readOver(String cmd);

        void writeResult(boolean suc);

        /**
         * Receives the command whose send and resend both timed out.
         */
        void writeOver(AbsCmd absCmd);
    }
}
