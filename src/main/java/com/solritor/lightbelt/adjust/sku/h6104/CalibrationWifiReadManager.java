/*
 * Drives the Wi-Fi side of a calibration exchange with one device. It sends read and write
 * commands through IotAlexaController and receives replies, connection changes and topic lookups
 * as EventBus events on the main thread. Callers start with ensureConnected, which either opens
 * the IoT connection or reads a calibration snapshot, first fetching the device topic over the
 * network if none is known. Each request uses a new transaction from the shared Transactions
 * object, and replies carrying another transaction are ignored, apart from the IoT-connected
 * notice. A main-looper Handler holds one 30-second read timer and one 10-second write timer,
 * whose expiry reports failure or triggers one resend through the ICalibrationWifi callback, and
 * release unregisters from EventBus and cancels both.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.device.net.DeviceTopicResponse;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.lightbelt.adjust.fuc.ConnectType;
import com.solritor.lightbelt.adjust.fuc.IIot;
import com.solritor.lightbelt.alexa.AlexaIotMsg;
import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.IotAlexaController;
import com.solritor.lightbelt.alexa.cmd.AbsCmd;
import com.solritor.lightbelt.alexa.cmd.CmdCalibrationSnapshot;
import com.solritor.lightbelt.alexa.event.AlexaIotMsgEvent;
import com.solritor.lightbelt.alexa.event.IotConnectEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalibrationWifiReadManager implements IIot {
    private static final String logTag;
    private Handler handler;
    private ConnectType connectType;
    private Transactions transactions;
    private String topic;
    private ICalibrationWifi callback;
    private String sku;
    private String deviceId;
    private boolean topicRequesting;
    /**
     * Last command sent per Cmd through sendCmdWithTimeout, kept so a write timeout can resend it;
     * an entry is removed only after the final timeout or replaced by the next send.
     */
    private HashMap<Cmd, AbsCmd> pendingCmds;
    /**
     * Resends already made per pending Cmd: 0 after the first send, 1 after the single allowed
     * resend.
     */
    private HashMap<Cmd, Integer> retryCounts;
    /**
     * Set by release; both timer handlers check it, so no timeout callback reaches the owner
     * afterwards.
     */
    private boolean released;

    public CalibrationWifiReadManager(String topic, String sku, String deviceId, ICalibrationWifi callback) {
        this.pendingCmds = new HashMap();
        this.retryCounts = new HashMap();
        // The handler runs on the main looper, the same thread as the MAIN-mode subscribers below,
        // so timers and replies never run at the same time. In these messages, what 101 is the
        // read timeout and 102 the write timeout, and arg1 carries the Cmd ordinal, which
        // Cmd.values() turns back into the enum.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                Cmd cmd;
                if (what == 101) {
                    cmd = Cmd.values()[msg.arg1];
                    CalibrationWifiReadManager.this.notifyCmdFailed(cmd);
                } else if (what == 102) {
                    cmd = Cmd.values()[msg.arg1];
                    CalibrationWifiReadManager.this.handleCmdTimeout(cmd);
                }

            }
        };
        this.topic = topic;
        this.sku = sku;
        this.deviceId = deviceId;
        this.callback = callback;
        this.transactions = new Transactions();
        // Registering here makes the subscriber methods live from construction on; the
        // isRegistered check avoids the exception EventBus throws when the same object registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Passing null removes every pending message of this handler, read and write timers alike.
        this.handler.removeCallbacksAndMessages(null);
        this.released = true;
        this.transactions.clear();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onAlexaIotMsgEvent(AlexaIotMsgEvent event) {
        AlexaIotMsg msg = event.getMsg();
        String transaction = msg.transaction;
        // Events for every device reach each subscriber, so anything for another sku/device pair
        // is dropped here.
        boolean sameDevice = msg.isSameDevice(this.sku, this.deviceId);
        LogInfra.Log.i(logTag, "sameDevice = " + sameDevice + " ; sku = " + this.sku + " ; device = " + this.deviceId);
        if (sameDevice) {
            boolean read = msg.isRead();
            String cmd = msg.cmd;
            String data = msg.data;
            LogInfra.Log.i(logTag, "onAlexaIotMsgEvent() read = " + read + " ; cmd = " + cmd + " ; data = " + data);
            // Only replies to this manager's own transactions are acted on; an IoTConnected
            // message always takes the else branch, even when its transaction matches.
            if (this.transactions.isMyTransaction(transaction) && !Cmd.IoTConnected.name().equals(cmd)) {
                if (read) {
                    if (Cmd.calibrationSnapshot.name().equals(cmd)) {
                        CmdCalibrationSnapshot snapshot = (CmdCalibrationSnapshot) JsonUtil.fromJson(data, CmdCalibrationSnapshot.class);
                        // On a parse failure the read timer keeps running, so the 30-second
                        // timeout still reports the command through handleCmd.
                        if (snapshot == null) {
                            LogInfra.Log.e(logTag, "CmdCalibrationSnapshot json格式错误；json = " + data);
                            return;
                        }

                        // A valid snapshot cancels the read timeout before it is handed to the
                        // callback.
                        this.handler.removeMessages(101);
                        this.callback.handleSnapshot(snapshot);
                        return;
                    }
                } else if (Cmd.calibrationPoints.name().equals(cmd)) {
                    // Write reply for the calibration points: the write timer is cancelled and the
                    // callback learns whether the device accepted the write.
                    this.handler.removeMessages(102);
                    boolean writeSuc = msg.isWriteSuc();
                    this.callback.setCalibrating(writeSuc);
                    return;
                }
            } else if (read && Cmd.IoTConnected.name().equals(cmd)) {
                this.requestCmd(Cmd.calibrationSnapshot);
            }
        }
    }

    // Resends the pending write once, then reports the command as failed.
    private void handleCmdTimeout(Cmd cmd) {
        // Example: after sendCmdWithTimeout the count is 0, so the first timeout raises it to 1
        // and resends, which arms a new timer. The second timeout finds 1, removes both map
        // entries and passes the stored command to handleAbsCmd. A Cmd with no count entry is
        // ignored.
        if (!this.released) {
            Integer retryCount = this.retryCounts.get(cmd);
            if (retryCount != null) {
                int retryCountStatic = retryCount;
                if (retryCountStatic < 1) {
                    int nextCount = Math.max(0, retryCountStatic + 1);
                    this.retryCounts.put(cmd, nextCount);
                    AbsCmd cmd1 = this.pendingCmds.get(cmd);
                    if (cmd1 != null) {
                        this.resendCmd(cmd1);
                    }

                } else {
                    AbsCmd cmd1 = this.pendingCmds.remove(cmd);
                    this.retryCounts.remove(cmd);
                    this.callback.handleAbsCmd(cmd1);
                }
            }
        }
    }

    /**
     * Reached when a read's 30-second timer expires before a valid reply cancels it.
     */
    private void notifyCmdFailed(Cmd cmd) {
        if (!this.released) {
            this.callback.handleCmd(cmd);
        }

    }

    private void requestDeviceTopic() {
        // Prevents overlapping lookups. The flag is cleared in onErrorResponse, or in
        // onDeviceTopicResponse when the returned topic differs from the stored one.
        if (!this.topicRequesting) {
            this.topicRequesting = true;
            DeviceTopicRequest request = new DeviceTopicRequest(this.transactions.createTransaction(), this.sku, this.deviceId);
            // The reply is matched by its transaction in onDeviceTopicResponse or onErrorResponse.
            Cache.get(IDeviceNet.class).readDeviceTopic(request).enqueue(new Network.IHCallBack(request));
        }
    }

    public String getTopic() {
        return this.topic;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onDeviceTopicResponse(DeviceTopicResponse response) {
        if (!this.transactions.isMyTransaction(response)) {
            return;
        }
        String newTopic = response.getTopic();
        LogInfra.Log.i(logTag, "onDeviceTopicResponse() topic = " + newTopic);
        // Only a changed topic is stored. The snapshot read follows at once when the IoT link is
        // already up; otherwise syncState issues it after the connected event.
        if (this.topic == null || !this.topic.equals(newTopic)) {
            this.topic = newTopic;
            if (IotAlexaController.instance.isConnected()) {
                this.requestCmd(Cmd.calibrationSnapshot);
            }

            this.topicRequesting = false;
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onErrorResponse(ErrorResponse errorResponse) {
        if (this.transactions.isMyTransaction(errorResponse)) {
            if (errorResponse.request instanceof DeviceTopicRequest) {
                this.topicRequesting = false;
            }

        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onIotConnectEvent(IotConnectEvent event) {
        // The latest connection type is kept. Connected resumes through syncState, while
        // disconnect cancels all timers and ends calibration through the callback; any other type
        // changes nothing else.
        this.connectType = event.getType();
        LogInfra.Log.i(logTag, "onIotConnectEvent() connectType = " + this.connectType);
        if (ConnectType.connected.equals(this.connectType)) {
            this.syncState();
        } else if (ConnectType.disconnect.equals(this.connectType)) {
            this.handler.removeCallbacksAndMessages(null);
            this.callback.onCalibrationDone();
        }

    }

    private void resendCmd(AbsCmd cmd) {
        IotAlexaController.instance.sendWriteCmd(this.topic, this.transactions.createTransaction(), cmd);
        this.scheduleCmdTimeout(cmd.getCmd());
    }

    /**
     * Entry point for writes: it records the command for a possible resend, resets its count to 0,
     * sends it under a new transaction and arms the 10-second write timer.
     */
    public void sendCmdWithTimeout(AbsCmd cmd) {
        this.pendingCmds.put(cmd.getCmd(), cmd);
        this.retryCounts.put(cmd.getCmd(), 0);
        IotAlexaController.instance.sendWriteCmd(this.topic, this.transactions.createTransaction(), cmd);
        this.scheduleCmdTimeout(cmd.getCmd());
    }

    private void scheduleCmdTimeout(Cmd cmd) {
        // Only one write timer exists: removing what 102 first means a second write within 10 s
        // replaces the first one's timer, and only the second Cmd is timed.
        this.handler.removeMessages(102);
        Message message = this.handler.obtainMessage(102);
        message.arg1 = cmd.ordinal();
        message.arg2 = -1;
        this.handler.sendMessageDelayed(message, 10000L);
    }

    /**
     * Sends a read for any Cmd and arms the 30-second timer, which reports that Cmd through
     * handleCmd if no valid reply cancels it first.
     */
    public void requestCmd(Cmd cmd) {
        IotAlexaController.instance.sendReadCmd(this.topic, this.transactions.createTransaction(), cmd);
        this.scheduleSnapshotTimeout(cmd);
    }

    private void scheduleSnapshotTimeout(Cmd cmd) {
        // As with writes, a new read replaces any running read timer.
        this.handler.removeMessages(101);
        Message message = this.handler.obtainMessage(101);
        message.arg1 = cmd.ordinal();
        message.arg2 = -1;
        this.handler.sendMessageDelayed(message, 30000L);
    }

    public void ensureConnected() {
        // When not yet connected, this only starts the connection; the snapshot read follows from
        // onIotConnectEvent once the connected event arrives.
        if (IotAlexaController.instance.isConnected()) {
            this.syncState();
        } else {
            IotAlexaController.instance.connectIot();
        }

    }

    private void syncState() {
        // A known topic goes straight to the snapshot read. An empty or null topic triggers the
        // topic lookup, whose response then requests the snapshot if the link is connected.
        if (!TextUtils.isEmpty(this.topic)) {
            this.requestSnapshot();
        } else {
            this.requestDeviceTopic();
        }

    }

    private void requestSnapshot() {
        // Clears every pending timer, a running write timeout included, before the new read arms
        // its own.
        this.handler.removeCallbacksAndMessages(null);
        this.requestCmd(Cmd.calibrationSnapshot);
    }

    static {
        logTag = CalibrationWifiReadManager.class.getSimpleName();
    }
}
