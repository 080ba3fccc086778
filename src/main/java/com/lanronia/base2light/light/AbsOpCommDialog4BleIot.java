/*
 * Runs one operation over BLE and IoT at once behind a loading dialog, and closes as soon as
 * either side succeeds or both fail. On show it starts the BLE path (scan by name or connect by
 * address, then onBleReady) and sends the IoT write command. Each side reports through
 * updateBleResult or updateIotResult, which store 0 or 1 in result_ble or result_iot, reset that
 * side's step and call checkFinalResult. bleStep and iotStep gate the event handlers so only
 * expected events count. Timeout messages 100 and 101 fail the BLE side, 102 fails the IoT side,
 * and hide toasts the outcome and resets all state.
 */
package com.lanronia.base2light.light;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.iot.protype.v0.IotMsgEvent;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.iot.protype.v2.IotMsgEventV2;
import com.lanronia.base2home.iot.protype.v2.IotMsgV2;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ui.dialog.LoadingDialogV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsOpCommDialog4BleIot extends LoadingDialogV2 {
    /**
     * Supplies a new transaction for each IoT write in sendIotCommand.
     */
    protected final Transactions transactions = new Transactions();
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            handleTimeout(code);
        }
    };
    protected final String iotTopic;
    /**
     * The combined outcome: -1 pending, 0 failed, 1 succeeded. Only checkFinalResult sets it from
     * the two channel results.
     */
    protected int result = -1;
    /**
     * Holds -1 when idle or finished, 0 while waiting for a scan match, 1 while connecting, and 2
     * once connected.
     */
    private int bleStep = -1;
    /**
     * Holds 0 while waiting for the device to echo the sent command, and -1 otherwise.
     */
    private int iotStep = -1;
    /**
     * Per-channel outcomes, using the same -1/0/1 meaning as result.
     */
    private int result_ble = -1;
    private int result_iot = -1;
    private String deviceName;
    private String deviceAddress;

    protected AbsOpCommDialog4BleIot(Context context, String deviceAddress,
                                     String deviceName, String iotTopic, String sku,
                                     String deviceId) {
        super(context, ResUtil.getString(R.string.dialog_diy_applying));
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.iotTopic = iotTopic;
        this.sku = sku;
        this.deviceId = deviceId;
        // Registration is keyed by the concrete class name and is undone in hide.
        getBle().setEventRegistered(true, getClass().getName());
        if (isAllCloseEnabled()) {
            setEventKey("all_close_dialog");
        }
    }

    private void checkFinalResult() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkResult() result_ble = " + result_ble + " ; result_iot = " + result_iot);
        }
        // Failure needs both sides to have failed. With BLE at 0 and IoT still at -1 the dialog
        // keeps waiting, for example until message 102 sets result_iot to 0 and this check closes
        // it.
        if (result_ble == 0 && result_iot == 0) {
            result = 0;
            hide();
            return;
        }
        // BLE success is never reported in this class; a subclass has to call
        // updateBleResult(true), for instance after onBleReady.
        if (result_ble == 1 || result_iot == 1) {
            result = 1;
            hide();
            return;
        }
        // If either side is still pending and neither has succeeded, the dialog stays open.
        result = -1;
    }

    private void startBleConnect() {
        updateBleStep(1);
        long delay = getConnectTimeout();
        // Message 100 is not cancelled on connect, so BLE success has to be reported within this
        // window or the BLE side is marked failed.
        scheduleTimeout(100, delay);
        toConnectBle();
    }

    private void toConnectBle() {
        boolean started = getBle().connectBle(deviceAddress, false);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toConnectBle() connectBle = " + started);
        }
        if (!started) {
            updateBleResult(false);
        }
    }

    private void startBleProcess() {
        if (TextUtils.isEmpty(deviceAddress)) {
            // With nothing to scan for or connect to, the BLE side fails at once; while IoT is
            // pending this only records the failure.
            if (TextUtils.isEmpty(deviceName)) {
                updateBleResult(false);
                return;
            }
            // Step 0 only arms the scan timeout; progress comes from onEventScan.
            updateBleStep(0);
            long delay2 = getScanTimeout();
            scheduleTimeout(101, delay2);
        } else
            startBleConnect();
    }

    protected void updateIotStep(int newStep) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateIotStep() step = " + this.iotStep + " ; newStep = " + newStep);
        }
        this.iotStep = newStep;
    }

    /**
     * Both are assigned in the constructor and used to match incoming IoT messages to this device.
     */
    private String sku;
    private String deviceId;

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Both paths start back to back. An immediate BLE failure only records result_ble = 0, and
        // the dialog stays up until the IoT side reports.
        startBleProcess();
        sendIotCommand();
    }

    @Override
    public void hide() {
        // A hide while result is -1 shows no toast.
        if (result == 0) {
            toast(R.string.b2light_diy_apply_fail);
        } else if (result == 1) {
            toast(R.string.b2light_diy_apply_suc);
        }
        updateBleStep(-1);
        updateIotStep(-1);
        super.hide();
        // The channel results are cleared after super.hide, so no stale outcome carries into a
        // later checkFinalResult.
        result_ble = -1;
        result_iot = -1;
        result = -1;
        messageHandler.removeCallbacksAndMessages(null);
        ScanManager.getInstance().stopScan();
        getBle().clearControllers();
        getBle().setEventRegistered(false, getClass().getName());
    }

    protected void scheduleTimeout(final int code, long delay) {
        // Removing any earlier message first restarts the timer for a code instead of leaving two
        // messages.
        messageHandler.removeMessages(code);
        messageHandler.sendEmptyMessageDelayed(code, delay);
    }

    protected void handleTimeout(int code) {
        // Scan and connect timeouts both count as BLE failure and do not touch the IoT side.
        if (code == 100 || code == 101) {
            updateBleResult(false);
            return;
        }
        if (code == 102) {
            updateIotResult(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Events outside step 1 are ignored, including late ones after the BLE result is set.
        if (bleStep == 1) {
            boolean connectSuc = event.isSuccess();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
            }
            if (connectSuc) {
                updateBleStep(2);
                onBleReady();
            } else {
                // A failed attempt retries at once; only message 100 or a refused start ends the
                // retries.
                toConnectBle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBtStatusChange(BTStatusEvent event) {
        boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBtStatusChange() btOpen = " + btOpen);
        }
        // This is not gated by bleStep, so Bluetooth turning off fails the BLE side at any point,
        // while IoT can still succeed.
        if (!btOpen) {
            updateBleResult(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScan(ScanEvent event) {
        // Only the first result whose name equals deviceName counts, because startBleConnect moves
        // to step 1; results with no name are skipped.
        if (bleStep == 0) {
            final String name = event.getDevice().getName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (name.equals(deviceName)) {
                deviceAddress = event.getDevice().getAddress();
                startBleConnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV0(IotMsgEvent event) {
        final AbsCmd cmd = getCommand();
        // A message confirms the write only while iotStep is 0, if it comes from this sku and
        // deviceId, and if its command name equals that of getCommand.
        if (iotStep == 0 && cmd != null) {
            IotMsg iotMsg = event.getMsg();
            if (iotMsg.isSameDevice(sku, this.deviceId)) {
                String msgCmd = iotMsg.cmd;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onIotMsgV0() cmd = " + msgCmd);
                }
                if (cmd.getCmd().equals(msgCmd)) {
                    updateIotResult(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV1(IotMsgEventV1 event) {
        final AbsCmd cmd = getCommand();
        // Same matching as onIotMsgV0, applied to the V1 message format.
        if (iotStep == 0 && cmd != null) {
            IotMsgV1 iotMsg = event.getMsg();
            if (iotMsg.isSameDevice(sku, deviceId)) {
                String msgCmd = iotMsg.getCmd();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onIotMsgV1() cmd = " + msgCmd);
                }
                if (cmd.getCmd().equals(msgCmd)) {
                    updateIotResult(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV2(IotMsgEventV2 event) {
        final AbsCmd cmd = getCommand();
        // Same matching as onIotMsgV0, applied to the V2 message format.
        if (iotStep == 0 && cmd != null) {
            IotMsgV2 iotMsg = event.msg;
            if (iotMsg.isSameDevice(sku, this.deviceId)) {
                String msgCmd = iotMsg.getCmd();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onIotMsgV2() cmd = " + msgCmd);
                }
                if (cmd.getCmd().equals(msgCmd)) {
                    updateIotResult(true);
                }
            }
        }
    }

    protected void sendIotCommand() {
        final AbsCmd command = getCommand();
        // Without a command, a topic or a live IoT connection, the IoT side fails at once without
        // sending.
        if (command == null || TextUtils.isEmpty(iotTopic) || !Iot.INSTANCE.isConnected()) {
            updateIotResult(false);
            return;
        }
        // The step is set before sending, so a reply delivered during or right after the send
        // already passes the step check.
        updateIotStep(0);
        Iot.INSTANCE.sendWriteCmd(iotTopic, transactions.createTransaction(), command);
        scheduleTimeout(102, getIotTimeout());
    }

    protected void updateBleResult(boolean suc) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateBleResult() suc = " + suc);
        }
        result_ble = (suc ? 1 : 0);
        // Clearing the step stops later scan and connect events from driving this side again; a
        // repeated report just rewrites the same value.
        bleStep = -1;
        checkFinalResult();
    }

    protected void updateBleStep(int newStep) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateBleStep() step = " + this.bleStep + " ; newStep = " + newStep);
        }
        this.bleStep = newStep;
    }

    protected void updateIotResult(boolean suc) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateIotResult() suc = " + suc);
        }
        result_iot = (suc ? 1 : 0);
        // Clearing the step makes later echoes of the same command ignored.
        iotStep = -1;
        checkFinalResult();
    }

    protected boolean isAllCloseEnabled() {
        return true;
    }

    protected long getScanTimeout() {
        return 30000L;
    }

    protected long getConnectTimeout() {
        return 15000L;
    }

    protected long getIotTimeout() {
        return 15000L;
    }

    @Nullable
    protected abstract AbsCmd getCommand();

    protected abstract AbsBle getBle();

    protected abstract void onBleReady();
}
