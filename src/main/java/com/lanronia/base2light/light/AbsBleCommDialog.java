/*
 * Runs one on/off attempt for a Bluetooth LE light while a modal dialog is shown. Showing the
 * dialog records a start time, asks the BLE layer to connect and arms a timeout. Connect results
 * and switch replies arrive as bus events on the main thread. A successful connect cancels the
 * timeout and then either sends the switch command or, when a subclass needs it, calls
 * onSwitchReady. finishSwitch ends the attempt: it cancels the timeout, closes Bluetooth, stores
 * and reports the outcome, clears controllers, unregisters events and hides the dialog.
 */
package com.lanronia.base2light.light;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.onOff.DeviceSwitchConfig;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.EventSwitch;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleCommDialog extends BaseEventDialog {

    private BluetoothDevice bleDevice;
    private String sku;
    private String deviceId;
    private boolean switchOn;
    private boolean switchSucceeded;
    private boolean timedOut;
    private long startTime;
    /**
     * Bound to the main looper, so the timeout runnable runs on the same thread as the MAIN-mode
     * subscribers, and the flags below are only touched from that thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sets timedOut before finishing so that a later failed-connect event does not start another
     * retry; switchSucceeded is still false, so the attempt is reported as a failure.
     */
    private Runnable timeoutRunnable = new CaughtRunnable() {
        @Override
        public void runSafe() {
            timedOut = true;
            finishSwitch();
        }
    };

    protected AbsBleCommDialog(Context context, BluetoothDevice bleDevice, String deviceId, String sku, boolean switchOn) {
        super(context);
        changeDialogOutside(false);
        this.sku = sku;
        this.deviceId = deviceId;
        this.bleDevice = bleDevice;
        this.switchOn = switchOn;
        // The registration is keyed by the concrete class name, and finishSwitch undoes it with
        // the same key.
        getBle().setEventRegistered(true, getClass().getName());
    }

    protected abstract AbsBle getBle() ;

    /**
     * Receives the elapsed time already rounded to whole seconds by onEventSwitch.
     */
    private void reportSwitchDuration(long duration) {
        HashMap<String, Object> extData = new HashMap<>();
        extData.put("duration", duration);
        extData.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_bt_switch_duration", extData);
    }

    private void reportSwitchFailed() {
        HashMap<String, Object> extData = new HashMap<>();
        extData.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_bt_switch_failed", extData);
    }

    private void reportSwitchSuccess() {
        HashMap<String, Object> extData = new HashMap<>();
        extData.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_bt_switch_success", extData);
    }

    private void reportSwitchStart() {
        AnalyticsRecorder.getInstance().recordTimes("list_bt_switch", "switch",
                "switch");
    }

    private void connectDevice() {
        // When connectBle returns false, the attempt fails at once and no timeout is armed.
        boolean connectBle = getBle().connectBle(bleDevice, false);
        if (connectBle) {
            handler.postDelayed(timeoutRunnable, getTimeoutMillis());
        } else {
            finishSwitch();
        }
    }

    protected void finishSwitch() {
        // Cancelled first so that a timeout still pending cannot run finishSwitch a second time
        // after an event has already finished the attempt.
        handler.removeCallbacks(timeoutRunnable);
        BleController.getInstance().closeBt();
        if (switchSucceeded) {
            // The saved switch state changes only on success, so a failed attempt leaves the
            // list's on/off value as it was.
            DeviceSwitchConfig.read().setSwitch(sku, deviceId, switchOn);
            reportSwitchSuccess();
            toast(R.string.b2light_set_switch_success);
        } else {
            reportSwitchFailed();
            toast(R.string.b2light_set_switch_fail);
        }
        getBle().clearControllers();
        getBle().setEventRegistered(false, getClass().getName());
        hide();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Set before connecting, so the reported duration covers both the connect and the command.
        startTime = System.currentTimeMillis();
        connectDevice();
        reportSwitchStart();
    }

    /**
     * Default false: a successful connect goes straight to sendSwitchCommand, and onSwitchReady is
     * never reached.
     */
    protected boolean needsPact() {
        return false;
    }

    protected void onSwitchReady() {

    }

    protected AbsSingleController createController() {
        return new SwitchController(switchOn);
    }

    /**
     * 10 * 1000 = 10000 ms. The timeout is cancelled once a connect succeeds, so it only limits
     * the connection phase.
     */
    protected long getTimeoutMillis() {
        return 10 * 1000L;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }

    @Override
    protected int getLayout() {
        return R.layout.b2light_comm_dialog;
    }

    protected void sendSwitchCommand() {
        getBle().startControllers(createController());
        Log.d(TAG, "sendSwitchController: 发送开关的命令了");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect connect) {
        // Bus events can still arrive after the dialog is hidden, and those are ignored.
        if (!isShowing()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, connect.isSuccess() + "EventBleConnect结果" + getClass().getName());
        }
        if (connect.isSuccess()) {
            handler.removeCallbacks(timeoutRunnable);
            if (needsPact()) {
                onSwitchReady();
            } else {
                sendSwitchCommand();
            }
        } else {
            // A failed connect is retried while the attempt is neither done nor timed out. Retries
            // do not re-arm the timeout, so the first timeout still bounds them all.
            if (!switchSucceeded && !timedOut) {
                getBle().connectBle(bleDevice, false);
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitch(EventSwitch es) {
        if (!isShowing()) {
            return;
        }
        // Any EventSwitch ends the attempt, but only one that carries data counts as success.
        if (es.hasData()) {
            switchSucceeded = true;
            // Rounds to the nearest second: 2600 ms gives (2600+500)/1000 = 3, and 2400 ms gives
            // 2.
            long diff = (Math.abs(System.currentTimeMillis() - startTime) + 500) / 1000;
            reportSwitchDuration(diff);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, es.hasData() + "EventSwitch结果");
        }
        finishSwitch();
    }
}
