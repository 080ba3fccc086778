/*
 * Runs one device's session over the shared Iot connection. It connects if needed, reads the
 * device-info command and waits for the online reply. After that it sends read and write commands
 * and resends each on a timer until a matching reply arrives. The integer step tracks progress and
 * is changed by beOpComm, two EventBus subscribers and timeout messages on the main-looper
 * handler; handleResult reports to the listener only for steps 2 and 5. Subclasses name the online
 * command, the device-info command, the data key for read replies and one write command whose
 * success also carries the full reply JSON.
 */
package com.lanronia.base2light.pact.iot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.ConnectType;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.IotConnectEvent;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2light.ac.Result;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsIotOpV1 implements IIotOpV1 {
    /**
     * With count 1 stored on the first send and a resend on each 5000 ms timeout while the count
     * is 2 or less, a command goes out at most three times.
     */
    private final int readCommandTimeoutMillis = 5000;
    private final int readCmdMaxTimes = 2;
    private final int writeCommandTimeoutMillis = 5000;
    private final int writeCmdMaxTimes = 2;
    private String sku;
    private String deviceId;
    private String topic;
    private IIotOpResultV1 opResult;
    /**
     * Only the latest write is tracked, and writeCmd replaces it and its timer.
     */
    private AbsCmd pendingWriteCmd;
    private AbsCmd pendingReadCmd;

    /**
     * Each send takes a fresh transaction id, and isMyTransaction later picks out replies to this
     * object's own requests.
     */
    private Transactions transactions = new Transactions();
    /**
     * Bound to the main looper, so timeouts and listener calls run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Retry timeouts carry their command in obj, so ones for commands that are no longer
            // pending are ignored.
            final int what = msg.what;
            if (ReadCmdTimeout == what) {
                String cmd = (String) msg.obj;
                onReadOvertime(cmd);
            } else if (WriteCmdTimeout == what) {
                String cmd = (String) msg.obj;
                onWriteOvertime(cmd);
            } else {
                handleWhat(what);
            }
        }
    };

    private static final int ConnectTimeout = 200;
    private static final int handleResult = 201;
    private static final int ReadCmdTimeout = 203;
    private static final int WriteCmdTimeout = 204;
    private static final int ReadDeviceInfoTimeout = 202;
    /**
     * Timeouts in milliseconds: 10 s to connect after reconnect, and 20 s for the device-info
     * reply.
     */
    private static final int connectingTimeout = 10 * 1000;
    private static final int readingDeviceInfoTimeout = 20 * 1000;

    /**
     * Step 2 means disconnected or connect timed out, and step 5 means device info timed out or a
     * read or write ran out of retries. Both report noConnectIot.
     */
    private void handleResult() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotOp", "beResult() step = " + step);
        }
        switch (step) {
            case 2:
            case 5: {
                opResult.noConnectIot();
                break;
            }
        }
    }

    /**
     * A null Result from JsonUtil counts as failure.
     */
    private boolean isResultSuc(String state) {
        Result result = JsonUtil.fromJson(state, Result.class);
        if (null != result) {
            return result.isSuc();
        }
        return false;
    }

    /**
     * Removing first restarts the timer rather than stacking. A delay of 0 still defers the work,
     * so handleResult reads step when the message runs.
     */
    private void sendDelayedWhat(int what, long delay) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * A connect timeout sets step 2 and a device-info timeout sets step 5 before reporting.
     */
    private void handleWhat(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotOp", "doWhat() what = " + what);
        }
        switch (what) {
            case ConnectTimeout: {
                step = 2;
                handleResult();
                break;
            }
            case handleResult: {
                handleResult();
                break;
            }
            case ReadDeviceInfoTimeout: {
                step = 5;
                handleResult();
                break;
            }
        }
    }

    /**
     * Returns without action unless the pending read still exists with the same command and a
     * stored count.
     */
    private void onReadOvertime(String readCmd) {
        if (null == pendingReadCmd) {
            return;
        }
        if (!pendingReadCmd.getCmd().equals(readCmd)) {
            return;
        }
        Integer times = readTimes.get(readCmd);
        if (null == times) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotOp", "overtime4ReadCmd() cmd = " + readCmd + " ; times = " + times + " ; readCmdMaxTimes = " + readCmdMaxTimes);
        }
        // The first timeout sees 1 and resends with 2, and the second sees 2 and resends with 3.
        // The third sees 3, above the maximum of 2, and gives up about 15 s after the first send.
        if (times > readCmdMaxTimes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
            // Counted separately when the phone has no network or Iot is disconnected.
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
            }
            pendingReadCmd = null;
            readTimes.remove(readCmd);
            step = 5;
            // Posted, not called, and step 5 makes handleResult call noConnectIot.
            sendDelayedWhat(handleResult, 0);
        } else {
            times++;
            readTimes.put(readCmd, times);
            // The next timer is armed before resending with a new transaction id.
            scheduleReadOvertime(readCmd);
            if (pendingReadCmd.isHadData()) {
                Iot.INSTANCE.sendReadCmd(topic, transactions.createTransaction(), pendingReadCmd);
            } else {
                Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), readCmd, pendingReadCmd.getCmdVersion());
            }
        }
    }

    /**
     * Giving up calls cmdWriteFail with true, whereas a write the device rejects is reported with
     * false.
     */
    private void onWriteOvertime(String writeCmd) {
        if (null == pendingWriteCmd) {
            return;
        }
        if (!pendingWriteCmd.getCmd().equals(writeCmd)) {
            return;
        }
        Integer times = writeTimes.get(writeCmd);
        if (null == times) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotOp", "overtime4WriteCmd() cmd = " + writeCmd + " ; times = " + times + " ; writeCmdMaxTimes = " + writeCmdMaxTimes);
        }
        if (times > writeCmdMaxTimes) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_fail", sku);
            if (!NetUtil.isNetworkAvailable(BaseApplication.getContext()) || !Iot.INSTANCE.isConnected()) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "iot_fail", sku);
            }
            // Saved so the listener receives the command after the field is cleared.
            AbsCmd cmd = this.pendingWriteCmd;
            pendingWriteCmd = null;
            writeTimes.remove(writeCmd);
            step = 5;
            opResult.cmdWriteFail(true, cmd);
        } else {
            times++;
            writeTimes.put(writeCmd, times);
            scheduleWriteOvertime(writeCmd);
            Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), pendingWriteCmd);
        }
    }

    /**
     * Retry count per command string, removed when that command gives up and cleared by destroy.
     */
    private HashMap<String, Integer> readTimes = new HashMap<>();

    /**
     * A new read cancels the previous read's timer, since only one read timeout is queued at a
     * time.
     */
    private void scheduleReadOvertime(String readCmd) {
        handler.removeMessages(ReadCmdTimeout);
        Message msg = handler.obtainMessage(ReadCmdTimeout);
        msg.obj = readCmd;
        handler.sendMessageDelayed(msg, readCommandTimeoutMillis);
    }

    private HashMap<String, Integer> writeTimes = new HashMap<>();

    private void scheduleWriteOvertime(String writeCmd) {
        handler.removeMessages(WriteCmdTimeout);
        Message msg = handler.obtainMessage(WriteCmdTimeout);
        msg.obj = writeCmd;
        handler.sendMessageDelayed(msg, writeCommandTimeoutMillis);
    }

    /**
     * The checks avoid registering twice, which EventBus rejects.
     */
    private void setEventBusRegistered(boolean registered) {
        if (registered) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void cancelMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Session state values: -1 means before beOpComm or after destroy, 1 connecting, 2
     * disconnected, 3 awaiting device info, 4 online, and 5 failed.
     */
    private int step = -1;

    // 连接物联网并上报状态
    private void startConnect() {
        step = 1;
        // Armed before reconnect, so silence still ends in step 2 after 10 s.
        sendDelayedWhat(ConnectTimeout, connectingTimeout);
        Iot.INSTANCE.reconnect();
    }

    // 读取设备版本
    private void tryReadDeviceInfo3() {
        step = 3;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotOp", "tryReadDeviceInfo()");
        }
        // The connect timeout is not cancelled here; onIotConnectEvent cancels it before calling
        // this.
        sendDelayedWhat(ReadDeviceInfoTimeout, readingDeviceInfoTimeout);
        final AbsCmd cmd = getDeviceInfoCmd();
        Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), cmd.getCmd(), cmd.getCmdVersion());
    }

    @Override
    public void beOpComm(String sku, String deviceId, String topic) {
        this.sku = sku;
        this.deviceId = deviceId;
        this.topic = topic;
        setEventBusRegistered(true);
        boolean isConnected = Iot.INSTANCE.isConnected();
        boolean hadMessages = handler.hasMessages(ReadDeviceInfoTimeout);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotOp", "beOpComm() step = " + step + " ; iot connected = " + isConnected + " ; hadMessages = " + hadMessages);
        }
        // A queued device-info timeout means a read is already waiting, so it is not restarted.
        // Otherwise a reconnect starts only from step -1 or 2.
        if (isConnected && !hadMessages) {
            tryReadDeviceInfo3();
        } else {
            if (-1 == step || 2 == step) {
                startConnect();
            }
        }
    }

    @Override
    public void destroy() {
        // Clears pending commands, counts and all queued messages, so no late timeout reaches the
        // listener.
        setEventBusRegistered(false);
        step = -1;
        pendingReadCmd = null;
        pendingWriteCmd = null;
        readTimes.clear();
        writeTimes.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isOpCommEnable() {
        return 4 == step;
    }

    //物联网连接事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent connectEvent) {
        // Delivered on the main thread; results are posted through the main-thread handler so
        // opResult is called on the main thread.
        final ConnectType connectType = connectEvent.getConnectType();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotOp", "onIotConnectEvent() type = " + connectType);
        }
        if (ConnectType.connected.equals(connectType)) {
            // Stops the connect timeout from turning step 3 into 2.
            cancelMessages(ConnectTimeout);
            tryReadDeviceInfo3();
        } else if (ConnectType.disconnect.equals(connectType)) {
            // The posted handleResult reports noConnectIot for step 2. Any other connection type
            // sets step 1, which reports nothing.
            step = 2;
            sendDelayedWhat(handleResult, 0);
        } else {
            step = 1;
            sendDelayedWhat(handleResult, 0);
        }
    }

    //物联网消息事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgEventV2(IotMsgEventV2 msgEvent) {
        IotMsgV2 msg = msgEvent.msg;
        // Messages for other devices are ignored.
        if (!msg.isSameDevice(sku, deviceId)) {
            return;
        }
        final String commandField = msg.getCmd();
        boolean isRead = msg.isRead();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotOp", "onIotMsgEventV2() cmd = " + commandField + " ; read = " + isRead);
        }
        // Checked before the read flag, so any message with the online command, read or write
        // acknowledgement, makes the session online.
        if (getOnlineCmd().equals(commandField)) {//判断是否为实时情况
            // Clears every queued message, including device-info and retry timers.
            handler.removeCallbacksAndMessages(null);
            step = 4;
            opResult.cmdOnline(msg.softVersion, msgEvent.json);
        } else if (isRead) {
            // A read reply matching the pending write also settles that write.
            if (null != pendingWriteCmd) {
                if (pendingWriteCmd.getCmd().equals(commandField)) {
                    pendingWriteCmd = null;
                    cancelMessages(WriteCmdTimeout);
                }
            }
            if (null != pendingReadCmd) {
                if (pendingReadCmd.getCmd().equals(commandField)) {
                    pendingReadCmd = null;
                    cancelMessages(ReadCmdTimeout);
                }
            }
            // Every non-online read reply reaches cmdRead with only the sub-JSON under the
            // subclass's key.
            final String dataField = getReadKey(commandField);
            String data = Iot.extractSubJson(msgEvent.json, dataField);//提取data字段
            //接收命令结果
            opResult.cmdRead(commandField, data);
            //判断是否为我们发的那个命令，埋点
            if (transactions.isMyTransaction(msg.transaction)) {
                AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
            }
        } else {
            // Write acknowledgements count only when they match the pending write.
            if (null != pendingWriteCmd) {
                if (pendingWriteCmd.getCmd().equals(commandField)) {
                    AbsCmd cmd = pendingWriteCmd;
                    pendingWriteCmd = null;
                    cancelMessages(WriteCmdTimeout);
                    String state = Iot.extractSubJson(msgEvent.json, "state");//提取state字段
                    if (isResultSuc(state)) {
                        // A successful write of the command from getPtCmd also passes the whole
                        // reply JSON.
                        if (getPtCmd().equals(commandField)) {
                            opResult.cmdWriteSuc4Pt(cmd, msgEvent.json);
                        } else {
                            opResult.cmdWriteSuc(cmd);
                        }
                    } else {
                        opResult.cmdWriteFail(false, cmd);
                    }
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "wifi_operation_suc", sku);
                }
            }
        }
    }

    @Override
    public void readCmd(AbsCmd cmd) {
        boolean hasData = cmd.isHadData();
        String absCmd = cmd.getCmd();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotOp", "readCmd() cmd = " + absCmd + " ; hadData = " + hasData);
        }
        // Replaces any earlier pending read, resetting its count to 1.
        pendingReadCmd = cmd;
        readTimes.put(absCmd, 1);
        scheduleReadOvertime(absCmd);
        if (hasData) {
            Iot.INSTANCE.sendReadCmd(topic, transactions.createTransaction(), cmd);
        } else {
            Iot.INSTANCE.sendRead(topic, transactions.createTransaction(), absCmd, cmd.getCmdVersion());
        }
    }

    @Override
    public void setOpResult(@NonNull IIotOpResultV1 l) {
        this.opResult = l;
    }

    @Override
    public void writeCmd(AbsCmd cmd) {
        // cmd must be non-null, since its command is read immediately. The call replaces the
        // pending write and its timer.
        String absCmd = cmd.getCmd();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("IotOp", "writeCmd() cmd = " + absCmd);
        }
        pendingWriteCmd = cmd;
        writeTimes.put(absCmd, 1);
        scheduleWriteOvertime(absCmd);
        Iot.INSTANCE.sendWriteCmd(topic, transactions.createTransaction(), cmd);
    }

    /**
     * Called on each successful write acknowledgement, and equals is invoked on the result, so it
     * must not return null.
     */
    protected abstract String getPtCmd();

    /**
     * Compared with every message's command; a match sets step 4 and calls cmdOnline.
     */
    @NonNull
    protected abstract String getOnlineCmd();

    /**
     * Takes a command string and returns the JSON key holding its read payload.
     */
    protected abstract String getReadKey(String data);

    /**
     * Fetched on each tryReadDeviceInfo3 call, and only its command and version are sent.
     */
    @NonNull
    protected abstract AbsCmd getDeviceInfoCmd();
}
