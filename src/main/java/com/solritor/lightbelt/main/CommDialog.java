/*
 * Dialog that connects to one BLE device, sends a single on/off switch command and closes with a
 * success or failure toast. Showing it starts the connection and a 10-second timeout. A successful
 * connect cancels the timeout and enqueues the command, while a failed connect retries. The switch
 * result, a failed enqueue, a connection that cannot start or the timeout all end in finishSwitch,
 * which closes Bluetooth, records analytics and hides the dialog. The flags switchSuccess and
 * timeout stop the retry loop once an outcome is known.
 */
package com.solritor.lightbelt.main;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.ble.LightGattCallbackImp;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.event.EventSwitch;
import com.solritor.lightbelt.util.UUIDUtil;

import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommDialog extends BaseEventDialog {
    protected String sku;
    private BluetoothDevice device;
    private boolean switchOn;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by a switch event with a true result; it decides which toast appears and blocks
     * further connect retries.
     */
    private boolean switchSuccess = false;
    /**
     * Set when the 10-second timer fires, so later failed connect events no longer retry.
     */
    private boolean timeout = false;
    /**
     * Stamped on show and used for the rounded duration in seconds that is recorded on success.
     */
    private long startTime;
    private UUID serviceUuid;
    private UUID writeUuid;

    private CommDialog(Context context, BluetoothDevice device, String sku, boolean switchOn) {
        super(context);
        changeDialogOutside(false);
        this.sku = sku;
        this.device = device;
        this.switchOn = switchOn;
        // Both UUIDs are derived once from the sku and handed to BleSingleComm each time the
        // dialog connects.
        serviceUuid = UUIDUtil.getServiceUuid(sku);
        writeUuid = UUIDUtil.getCharacteristicUuid(sku);
    }

    public static CommDialog create(Context context, BluetoothDevice device, String sku, boolean switchOn) {
        return new CommDialog(context, device, sku, switchOn);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_comm_dialog;
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Stamped before connecting, so the recorded duration includes connection time.
        this.startTime = System.currentTimeMillis();
        connect();
        trackShow();
    }

    private void trackShow() {
        AnalyticsRecorder.getInstance().recordTimes("list_bt_switch", "switch", "switch");
    }

    private void connect() {
        // The UUIDs go to BleSingleComm before connecting, because the switch command is enqueued
        // there as soon as the connect event arrives.
        BleSingleComm.getInstance().setUuids(serviceUuid, writeUuid);
        boolean isConnecting = BleController.getInstance().connectDelayed(device, new LightGattCallbackImp(), 0);
        // If the connect cannot even start, the dialog ends at once as a failure and no timeout is
        // scheduled.
        if (!isConnecting) {
            finishSwitch();
        } else {
            handler.postDelayed(timeoutRunnable, 10000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect connect) {
        // Events can still arrive after the dialog is hidden; they are ignored then.
        if (!isShowing()) {
            return;
        }
        boolean connectSuc = connect.isSuccess();
        LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
        if (connectSuc) {
            // Cancel the timeout before sending; from here on the switch result event or a failed
            // enqueue ends the dialog.
            handler.removeCallbacks(timeoutRunnable);
            sendSwitchCommand();
        } else {
            if (!isShowing()) {
                return;
            }
            // Do not retry once the switch has succeeded or the timeout has already finished the
            // dialog.
            if (switchSuccess) {
                return;
            }
            if (timeout) {
                return;
            }
            // Retry connecting until the timeout fires
            BleController.getInstance().connectDelayed(device, new LightGattCallbackImp(), 0);
        }
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Set the flag before finishing, so any failed connect event that arrives later skips
            // the retry.
            timeout = true;
            finishSwitch();
        }
    };

    protected void finishSwitch() {
        // This is the shared exit for every outcome; removing the timer first keeps it from
        // running a second finish.
        handler.removeCallbacks(timeoutRunnable);
        BleController.getInstance().closeBt();
        if (switchSuccess) {
            trackSuccess();
            toast(R.string.lightbelt_set_switch_success);
        } else {
            trackFailed();
            toast(R.string.lightbelt_set_switch_fail);
        }
        hide();
    }


    private void sendSwitchCommand() {
        // If enqueue returns false the command was not queued, and the dialog fails immediately.
        boolean isSuccess = BleSingleComm.getInstance().enqueue(new SwitchController(switchOn));
        if (!isSuccess) {
            finishSwitch();
        }
    }

    @Override
    protected void dialogOnDismiss() {
        super.dialogOnDismiss();
        // A dismissal by other means must also cancel the timer, or timeoutRunnable could still
        // run finishSwitch afterwards.
        handler.removeCallbacks(timeoutRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitchEvent(EventSwitch es) {
        if (!isShowing()) {
            return;
        }
        // Any switch event ends the dialog, but only a true result counts as success and records a
        // duration.
        if (es.result) {
            switchSuccess = true;
            // Rounds to the nearest second: 2600 ms gives (2600+500)/1000 = 3, while 2400 ms gives
            // 2. abs keeps the value positive if the clock moved backwards.
            trackDuration((Math.abs(System.currentTimeMillis() - startTime) + 500) / 1000);
        }
        finishSwitch();
    }

    private void trackFailed() {
        HashMap<String, Object> infos = new HashMap<>();
        infos.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_bt_switch_failed", infos);
    }

    private void trackSuccess() {
        HashMap<String, Object> infos = new HashMap<>();
        infos.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_bt_switch_success", infos);
    }

    private void trackDuration(long initDuration) {
        HashMap<String, Object> infos = new HashMap<>();
        infos.put("duration", initDuration);
        infos.put("sku", sku);
        AnalyticsRecorder.getInstance().recordMaps("list_bt_switch_duration", infos);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }
}
