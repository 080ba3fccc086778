/*
 * Sends calibration reads and writes for one device over the Iot channel and reports outcomes to
 * an ICalibration callback. The constructor registers with EventBus; release unregisters, drops
 * pending timeouts and transactions, and stops callbacks. connectAndRead reconnects or resumes,
 * and resuming fetches the topic from the server when missing before signalling onIotConnect.
 * readCmd and writeCmd send on the topic and schedule main-looper timeouts; replies on this
 * manager's transactions cancel them and call readSuc or writeResult. An expired read calls
 * readOver, while an expired write is resent once before writeOver.
 */
package com.lanronia.h6104.add.calibration;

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
import com.lanronia.h6104.add.ICalibration;
import com.lanronia.h6104.iot.CmdCalibrationSnapshot;
import com.lanronia.h6104.iot.CmdIP;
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

public class CalibrationReadManager {
    private static final String TAG = "CalibrationReadManager";
    /**
     * Reads wait 30 000 ms and writes 10 000 ms before their timeout fires.
     */
    private static final int TIME_OUT_READ = 1000 * 30;
    private static final int TIME_OUT_WRITE = 1000 * 10;
    private String topic;
    private String deviceId;
    private String sku;
    private Transactions transactions;
    private ConnectType connectType;
    private ICalibration callback;
    /**
     * Message codes for the handler; msg.obj carries the command string.
     */
    private static final int READ_TIMEOUT = 101;
    private static final int WRITE_TIMEOUT = 102;
    /**
     * Blocks overlapping topic requests; cleared on a matching error or a response carrying a new
     * topic.
     */
    private boolean topicRequesting;
    /**
     * Keyed by cmd.getCmd(), so writing the same command string again replaces the stored command
     * and resets its count to 0.
     */
    private HashMap<String, AbsCmd> cmdMap = new HashMap<>();
    private HashMap<String, Integer> retryCountMap = new HashMap<>();
    /**
     * Checked by both timeout handlers so nothing reaches the callback after release.
     */
    private boolean released;
    /**
     * Timeouts run on the main thread, the same thread the MAIN-mode subscribers below use.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == READ_TIMEOUT) {
                String cmd = (String) msg.obj;
                onReadTimeout(cmd);
            } else if (msg.what == WRITE_TIMEOUT) {
                String cmd = (String) msg.obj;
                onWriteTimeout(cmd);
            }
        }
    };

    CalibrationReadManager(String topic, String sku, String deviceId, ICalibration callback) {
        this.topic = topic;
        this.sku = sku;
        this.deviceId = deviceId;
        this.callback = callback;
        transactions = new Transactions();
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(CalibrationReadManager.this)) {
            EventBus.getDefault().register(CalibrationReadManager.this);
        }
    }

    /**
     * Without a topic, the server request runs; onDeviceTopicResponse calls back here once a new
     * topic arrives while Iot is connected.
     */
    private void resumeRead() {
        if (!TextUtils.isEmpty(topic)) {
            notifyIotConnected();
        } else {
            requestDeviceTopic();
        }
    }

    private void notifyIotConnected() {
        // Drops every pending read and write timeout before reporting the connection.
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onIotConnect();
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e("Calibration", "doIotConnected");
        }
    }

    String getTopic() {
        return topic;
    }

    void release() {
        if (EventBus.getDefault().isRegistered(CalibrationReadManager.this)) {
            EventBus.getDefault().unregister(CalibrationReadManager.this);
        }
        handler.removeCallbacksAndMessages(null);
        released = true;
        transactions.clear();
    }

    void readCmd(String cmdStr) {
        LogInfra.Log.w(TAG, "read cmd:" + cmdStr);
        // A fresh transaction per send lets onAlexaIotMsgEvent recognise the reply as its own.
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), cmdStr, 0);
        // Replaces any pending read timeout, so only the latest read is timed.
        scheduleReadTimeout(cmdStr);
    }

    private void onReadTimeout(String cmd) {
        if (released) {
            return;
        }
        // Reads are not retried: one timeout records a failure and calls readOver with the command
        // string.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
        callback.readOver(cmd);
    }

    private void onWriteTimeout(String cmd) {
        if (released) {
            return;
        }
        Integer retryCount = retryCountMap.get(cmd);
        // Null when the command already gave up and its entries were removed.
        if (retryCount == null) {
            return;
        }
        // Trace: writeCmd stores 0; the first timeout stores 1 and resends; the second sees 1,
        // records failure, removes both entries and calls writeOver.
        if (retryCount >= 1) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
            }
            AbsCmd removeCmd = cmdMap.remove(cmd);
            retryCountMap.remove(cmd);
            callback.writeOver(removeCmd);
            return;
        }
        retryCount = Math.max(0, ++retryCount);
        retryCountMap.put(cmd, retryCount);
        AbsCmd absCmd = cmdMap.get(cmd);
        if (absCmd != null) {
            resendCmd(absCmd);
        }
    }

    private void scheduleReadTimeout(String cmd) {
        // Removes every pending read timeout, whatever command it carried.
        handler.removeMessages(READ_TIMEOUT);
        Message msg = Message.obtain();
        msg.what = READ_TIMEOUT;
        msg.obj = cmd;
        handler.sendMessageDelayed(msg, TIME_OUT_READ);
    }

    private void scheduleWriteTimeout(String cmd) {
        handler.removeMessages(WRITE_TIMEOUT);
        Message msg = Message.obtain();
        msg.what = WRITE_TIMEOUT;
        msg.obj = cmd;
        handler.sendMessageDelayed(msg, TIME_OUT_WRITE);
    }

    private void requestDeviceTopic() {
        if (topicRequesting) {
            return;
        }
        topicRequesting = true;
        DeviceTopicRequest deviceTopicRequest = new DeviceTopicRequest(transactions.createTransaction(), sku, deviceId);
        // The result arrives as a DeviceTopicResponse or ErrorResponse event, handled below.
        Cache.get(IDeviceNet.class).readDeviceTopic(deviceTopicRequest).enqueue(new Network.IHCallBack<>(deviceTopicRequest));
    }

    void connectAndRead() {
        // When not connected, resuming waits for onIotConnectEvent to report connected.
        if (Iot.INSTANCE.isConnected()) {
            resumeRead();
        } else {
            Iot.INSTANCE.reconnect();
        }
    }

    void writeCmd(AbsCmd cmd) {
        // Stored before sending so a write timeout can find and resend the command.
        cmdMap.put(cmd.getCmd(), cmd);
        retryCountMap.put(cmd.getCmd(), 0);
        Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), cmd);
        scheduleWriteTimeout(cmd.getCmd());
    }

    private void resendCmd(AbsCmd cmd) {
        Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), cmd);
        scheduleWriteTimeout(cmd.getCmd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaIotMsgEvent(IotMsgEvent event) {
        IotMsg msg = event.getMsg();
        String transaction = msg.transaction;
        // Messages for any other sku or device are ignored.
        boolean isSameDevice = msg.isSameDevice(sku, deviceId);
        LogInfra.Log.i(TAG, "sameDevice = " + isSameDevice + " ; sku = " + sku + " ; device = " + deviceId);
        if (!isSameDevice) {
            return;
        }
        boolean isRead = msg.isRead();
        String key = msg.cmd;
        String data = msg.data;
        LogInfra.Log.i(TAG, "onAlexaIotMsgEvent() read = " + isRead + " ; cmd = " + key + " ; data = " + data);

        // Replies on this manager's transactions answer its own reads and writes; other
        // transactions are checked only for an IoTConnected notice.
        if (transactions.isMyTransaction(transaction)) {
            if (isRead) {
                if ("calibrationSnapshot".equals(key)) {
                    CmdCalibrationSnapshot cmdCalibrationSnapshot = JsonUtil.fromJson(data, CmdCalibrationSnapshot.class);
                    // An unparsable snapshot records failure but leaves the read timeout running,
                    // so readOver still fires later.
                    if (cmdCalibrationSnapshot == null) {
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
                        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
                        }
                        LogInfra.Log.e(TAG, "CmdCalibrationSnapshot json格式错误；json = " + data);
                        return;
                    }
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                    handler.removeMessages(READ_TIMEOUT);
                    LogInfra.Log.w(TAG, "calibrationSnapshot");
                    if (callback != null) {
                        callback.readSuc(cmdCalibrationSnapshot);
                    }
                } else if ("IP".equals(key)) {
                    CmdIP cmdIp = JsonUtil.fromJson(data, CmdIP.class);
                    // Same handling as a bad snapshot: failure recorded, read timeout left to
                    // expire.
                    if (cmdIp == null) {
                        AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
                        if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                            AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
                        }
                        LogInfra.Log.e(TAG, "CmdCalibrationSnapshot json格式错误；json = " + data);
                        return;
                    }
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                    handler.removeMessages(READ_TIMEOUT);
                    LogInfra.Log.w(TAG, "IOT_IP");
                    if (callback != null) {
                        callback.readSuc(cmdIp);
                    }
                }
            } else {
                // Only a calibrationPoints acknowledgement stops the write timeout and reports
                // success; other write replies leave it running.
                if ("calibrationPoints".equals(key)) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                    handler.removeMessages(WRITE_TIMEOUT);
                    callback.writeResult(true);
                }
            }
        } else {
            if (isRead) {
                // Unlike notifyIotConnected, this path leaves pending timeouts in place.
                if ("IoTConnected".equals(key)) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                    LogInfra.Log.w(TAG, "IoTConnected");
                    if (callback != null) {
                        callback.onIotConnect();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTopicResponse(DeviceTopicResponse response) {
        // Topic responses for other transactions are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        String topic = response.getTopic();
        LogInfra.Log.i(TAG, "onDeviceTopicResponse() topic = " + topic);
        // topic如果不变，不需要走下面的逻辑。
        if (this.topic != null && this.topic.equals(topic)) {
            return;
        }
        this.topic = topic;
        // When Iot is offline, the new topic is used once onIotConnectEvent reports connected.
        if (Iot.INSTANCE.isConnected()) {
            resumeRead();
        }
        topicRequesting = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse errorResponse) {
        if (!transactions.isMyTransaction(errorResponse)) {
            return;
        }
        // Only a failed topic request is reported as a network error.
        if (errorResponse.request instanceof DeviceTopicRequest) {
            topicRequesting = false;
            if (callback != null) {
                callback.onNetError();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        connectType = event.getConnectType();
        LogInfra.Log.i(TAG, "onIotConnectEvent() connectType = " + connectType);
        // Other connect types only update connectType; a disconnect clears every timeout so no
        // readOver or writeOver fires while offline.
        if (ConnectType.connected.equals(connectType)) {
            resumeRead();
        } else if (ConnectType.disconnect.equals(connectType)) {
            handler.removeCallbacksAndMessages(null);
            callback.onIotDisconnect();
        }
    }
}
