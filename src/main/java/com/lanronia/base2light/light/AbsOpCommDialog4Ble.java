/*
 * Drives one BLE operation behind a loading dialog. When shown, it either connects straight to a
 * known address or, with only a name, waits in a scan step for a result with that name; once
 * connected it hands control to onBleReady. bleStep gates every event handler, so scan results
 * count only in step 0 and connect events only in step 1. Each step arms a delayed main-thread
 * message whose arrival fails the operation. Every outcome goes through updateResult, which
 * records 0 or 1 and calls hide to show a toast and tear down.
 */
package com.lanronia.base2light.light;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ui.dialog.LoadingDialogV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsOpCommDialog4Ble extends LoadingDialogV2 {
    /**
     * The handler runs on the main looper, so timeout handling shares a thread with the MAIN-mode
     * event handlers and needs no locking.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            handleTimeout(code);
        }
    };
    /**
     * Holds -1 while pending, 0 after failure and 1 after success; hide reads it to pick the toast
     * and then resets it.
     */
    protected int result = -1;
    /**
     * Holds -1 when idle, 0 while waiting for a scan match, 1 while connecting, and 2 once
     * connected and handed to onBleReady.
     */
    private int bleStep = -1;
    private String deviceName;
    private String deviceAddress;

    protected AbsOpCommDialog4Ble(Context context, String address,
                                  String name) {
        super(context, ResUtil.getString(R.string.dialog_diy_applying));
        deviceName = name;
        deviceAddress = address;
        // Registration is keyed by the concrete class name and is undone in hide.
        getBle().setEventRegistered(true, getClass().getName());
        if (isAllCloseEnabled()) {
            setEventKey("all_close_dialog");
        }
    }

    private void startBleFlow() {
        updateStep(1);
        long delay = getConnectTimeout();
        // Message 100 stays pending after the connection succeeds. A subclass must therefore call
        // updateResult within the connect timeout (15 s by default), counted from the start of the
        // connect, or the timeout reports failure.
        scheduleTimeout(100, delay);
        toConnectBle();
    }

    private void toConnectBle() {
        boolean started = getBle().connectBle(deviceAddress, false);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toConnectBle() connectBle = " + started);
        }
        // A refused start fails at once instead of waiting for the timeout.
        if (!started) {
            updateResult(false);
        }
    }

    private void startProcess() {
        // With neither an address nor a name there is nothing to match, so the dialog fails at
        // once.
        if (TextUtils.isEmpty(deviceAddress)) {
            if (TextUtils.isEmpty(deviceName)) {
                updateResult(false);
                return;
            }
            // Step 0 only arms the 30 s scan timeout (code 101); progress comes from onEventScan.
            updateStep(0);
            long delay2 = getScanTimeout();
            scheduleTimeout(101, delay2);
        } else
            startBleFlow();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        startProcess();
    }

    @Override
    public void hide() {
        // A hide while result is still -1, such as a dismissal before any outcome, shows no toast.
        if (result == 0) {
            toast(R.string.b2light_diy_apply_fail);
        } else if (result == 1) {
            toast(R.string.b2light_diy_apply_suc);
        }
        // Resetting the step before closing makes late scan or connect events fall through their
        // step checks.
        updateStep(-1);
        super.hide();
        result = -1;
        // Drop pending timeouts so none can call updateResult after the dialog closed.
        messageHandler.removeCallbacksAndMessages(null);
        ScanManager.getInstance().stopScan();
        getBle().clearControllers();
        getBle().setEventRegistered(false, getClass().getName());
    }

    protected void scheduleTimeout(final int code, long delay) {
        // Removing any earlier message first makes rescheduling restart the timer instead of
        // leaving two messages for one code.
        messageHandler.removeMessages(code);
        messageHandler.sendEmptyMessageDelayed(code, delay);
    }

    protected void handleTimeout(int code) {
        // Other codes are ignored here, so a subclass can schedule its own codes and handle them
        // in an override.
        if (code == 100 || code == 101) {
            updateResult(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // Events outside step 1 are ignored, including any that arrive after a result.
        if (bleStep == 1) {
            boolean connectSuc = event.isSuccess();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onEventBleConnect() connectSuc = " + connectSuc);
            }
            if (connectSuc) {
                updateStep(2);
                onBleReady();
            } else {
                // A failed attempt retries straight away. The retries stop only when message 100
                // fires or a refused start fails the dialog.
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
        // This check does not look at bleStep, so Bluetooth turning off fails the dialog in any
        // step.
        if (!btOpen) {
            updateResult(false);
        }
    }

    /**
     * Runs on the main thread. The first result whose name equals deviceName supplies the
     * address; nameless results are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScan(ScanEvent event) {
        if (bleStep == 0) {
            final String name = event.getDevice().getName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (name.equals(deviceName)) {
                deviceAddress = event.getDevice().getAddress();
                // startBleFlow moves to step 1, so later results with the same name are ignored.
                startBleFlow();
            }
        }
    }

    protected void updateResult(boolean suc) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateResult() suc = " + suc);
        }
        result = (suc ? 1 : 0);
        hide();
    }

    protected void updateStep(int newStep) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateStep() step = " + this.bleStep + " ; newStep = " + newStep);
        }
        this.bleStep = newStep;
    }

    protected boolean isAllCloseEnabled() {
        // Returning false leaves the event key unset.
        return true;
    }

    protected long getScanTimeout() {
        return 30000L;
    }

    protected long getConnectTimeout() {
        return 15000L;
    }

    protected abstract AbsBle getBle();

    protected abstract void onBleReady();
}
