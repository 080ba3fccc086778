/*
 * A process-wide singleton that picks a scanner implementation for the platform level, starts and
 * stops it on a background HandlerThread, and restarts it when a started scan produces no results.
 * startScanWithParams stores the params, posts the start to the work thread and arms a 30-second
 * timer. hadScan, which ScanResultCallbackFoundImp calls for each result, cancels that timer.
 * EventCheckStartScan events, received on the main thread while registered, arm or cancel a
 * 15-second check; when it expires, the scan stops and restarts 10 seconds later with the stored
 * params. stopScan unregisters, cancels both timers and the pending restart, then posts the stop.
 */
package com.lanronia.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.ble.event.EventCheckStartScan;
import com.lanronia.ble.event.ScanRegisterFailEvent;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.LocationUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanManager implements ScanResultCallbackFoundImp.ResultCallback {

    /**
     * Notified on the main thread when a ScanRegisterFailEvent arrives between startScan and
     * stopScan or release.
     */
    public interface BluetoothRegisterFailListener {
        public void bluetoothRegisterFail();
    }

    /**
     * Handles only the delayed restart message; stopScan removes that message, so no restart
     * follows a stop.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case what_frequently_scan_retry:
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "what_frequently_scan_retry");
                    }
                    startFoundDevice2(scanParams);
                    break;
            }
        }
    };

    /**
     * The current scanner; only updateScanType replaces it, and it stops the old one first.
     */
    private IBleScan bleScan;

    /**
     * Shares the work thread's looper, so result events are published on that thread.
     */
    private ScanResultCallbackFoundImp foundScanCallback;

    /**
     * 1 is the legacy startLeScan scanner, 2 the API 21 scanner and 3 the discovery scanner; -1
     * makes the constructor's first updateScanType report a change.
     */
    private int foundBleScanType = -1; // 默认-1

    private BluetoothRegisterFailListener registerFailListener;
    private ScanParams scanParams;

    private static final String TAG = "ScanManager";

    /**
     * Delay before starting when updateScanType has just swapped scanners.
     */
    public static final int scanStartGapMs = 2000;

    /**
     * Set 30 s after a start that got no result; hadScan clears it.
     */
    private boolean retryAllowed;
    /**
     * Cleared on every start and set by the first result.
     */
    private boolean hasScanned; // 本次开启扫描后是否已收到扫描结果

    private Handler workHandler; // 工作线程

    private static final int what_frequently_scan_retry = 100;


    private Runnable retryEnableRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            retryAllowed = true;
        }
    };

    /**
     * Fires when no result arrived within 15 s of a reported start; it stops the scan now and
     * schedules the restart message.
     */
    private Runnable frequentlyScanRetryRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "frequentlyScanRetryRunnable.run()");
            }
            stopFoundDevice2();
            // The restart calls startFoundDevice2 again, and a scanner that reports a successful
            // start arms the 15-second check anew, so the cycle repeats until a result arrives or
            // stopScan runs.
            mainHandler.sendEmptyMessageDelayed(what_frequently_scan_retry, 10000);// 10s后重新开启扫描
        }
    };

    /**
     * 重试开启机制
     * 8.0及以上且为BLE扫描时，30秒后 retryAllowed = true
     */
    private void scheduleRetry() {
        // Skipped below API 26 and for scanners other than type 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // BLE SCAN

        if (foundBleScanType != 2) {
            return;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkRetryChange()");
        }

        // Removing first keeps a single timer pending even when starts come in quick succession.
        mainHandler.removeCallbacks(retryEnableRunnable);
        mainHandler.postDelayed(retryEnableRunnable, 3 * 10 * 1000); // 30秒后允许retry
    }

    private ScanManager() {
        // One background thread serves both workHandler and the result handler, so starts, stops
        // and result forwarding run in posting order.
        HandlerThread listenThread = new HandlerThread("ScanManager", Process.THREAD_PRIORITY_BACKGROUND);
        listenThread.start();

        // The callback must exist before updateScanType, which hands it to the new scanner.
        foundScanCallback = new ScanResultCallbackFoundImp(listenThread, this);

        workHandler = new Handler(listenThread.getLooper());

        // 先搞定扫描类
        updateScanType();
    }


    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that happen only once.
     */
    private static class Builder {
        private static ScanManager instance = new ScanManager();
    }

    public static ScanManager getInstance() {
        return Builder.instance;
    }

    /**
     * Returns true only when the chosen type differs from the stored one, and the choice depends
     * only on the SDK level: 2 on API 21 and up, else 1. Example: on API 26 the constructor's call
     * moves -1 to 2 and returns true, and later calls find 2 again and return false.
     */
    private boolean updateScanType() {

        int foundBleScanTypeCur;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0
                LocationUtil.isGpsOpen();
            }

            if (retryAllowed
                    && !hasScanned) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "makeBleScan() changeFoundBleScanType-->");
                }
            }

            foundBleScanTypeCur = 2;
        } else {
            foundBleScanTypeCur = 1;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG,
                    "foundBleScanTypePre = " + foundBleScanType + " ; foundBleScanTypeCur = " + foundBleScanTypeCur );
        }

        if (foundBleScanType != foundBleScanTypeCur) {
            foundBleScanType = foundBleScanTypeCur;
            if (LogInfra.openLog()) {
                LogInfra.Log.d("onScan","foundBleScanType:" + foundBleScanTypeCur);
            }
            if (bleScan != null) {
                BluetoothAdapter bluetoothAdapter = BleController.getInstance().getBluetoothAdapter();
                // Stopping the old scanner before replacing it keeps it from staying registered
                // with the adapter.
                bleScan.stopBleScan(bluetoothAdapter);
            }
            if (foundBleScanType == 3) {
                bleScan = new DiscoveryScanCallback(foundScanCallback, true);
            } else if (foundBleScanType == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // BLE 21+
                bleScan = new BleScanCallbackImp21("scanManager", foundScanCallback);

            } else { // BLE 18+
                bleScan = new LeScanCallbackImp(foundScanCallback);
            }
            return true;
        }
        return false;
    }



    /**
     * Synchronized with unregisterEventBus and guarded by isRegistered, so repeated starts
     * register only once.
     */
    private synchronized void registerEventBus() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void startFoundDevice2(ScanParams scanParams){
        // With Bluetooth off, nothing starts and the result callback keeps its current state.
        final boolean openBT = BleController.getInstance().isBluetoothEnabled();
        if (openBT) {
            // Enabling before the start clears stale posts and lets the first results through.
            foundScanCallback.enable();

            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "startFoundDevice() foundBleScan = " + bleScan);
            }
            if (bleScan != null) {
                BluetoothAdapter bluetoothAdapter = BleController.getInstance().getBluetoothAdapter();
                bleScan.startBleScan(bluetoothAdapter, false, scanParams);
            }

        }

    }

    private void stopFoundDevice2() {
        // Disabling first drops results that arrive while the scanner is stopping.
        foundScanCallback.disable();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stopFoundDevice() foundBleScan = " + bleScan);
        }
        if (bleScan != null) {
            BluetoothAdapter bluetoothAdapter = BleController.getInstance().getBluetoothAdapter();
            bleScan.stopBleScan(bluetoothAdapter);

        }
    }


    private  synchronized void unregisterEventBus() {
        try {
            if (EventBus.getDefault().isRegistered(ScanManager.this)) {
                EventBus.getDefault().unregister(ScanManager.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Unlike stopScan, this stops the scanner at once on the calling thread and discards every
     * pending post on both handlers, including queued starts; scanParams is kept.
     */
    public void release() {
        registerFailListener = null;
        unregisterEventBus();
        if (bleScan != null) {
            BluetoothAdapter bluetoothAdapter = BleController.getInstance().getBluetoothAdapter();
            bleScan.stopBleScan(bluetoothAdapter);
        }
        foundScanCallback.stop();
        workHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void hadScan() {
        // Called from ScanResultCallbackFoundImp.onResult for every result, even while that
        // callback is disabled.
        mainHandler.removeCallbacks(retryEnableRunnable);
        retryAllowed = false;
        hasScanned = true;
    }

    public void startScan(BluetoothRegisterFailListener registerFailListener, ScanParams scanParams) {
        this.registerFailListener = registerFailListener;
        startScanWithParams(scanParams);
    }

    public void startScanWithParams(final ScanParams scanParams) {
        ScanManager.this.scanParams = scanParams;

        EventBleBroadcastListenerTrigger.sendTrigger(false);

        boolean needBleResetScan = updateScanType();

        registerEventBus();

        // Example: after a scanner swap the start waits 2000 ms; otherwise it runs with no delay.
        long delayFindTimeMills = needBleResetScan ? scanStartGapMs : 0;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "delayFindTimeMills = " + delayFindTimeMills);
        }

        // The post uses the params passed in rather than the field, so a later change to the field
        // does not affect it.
        workHandler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                startFoundDevice2(scanParams);
            }
        }, delayFindTimeMills);


        // Each start resets the result flag and rearms the 30-second timer.
        hasScanned = false;
        scheduleRetry();
    }


    public void stopScan(){
        registerFailListener = null;
        scanParams = null;
       // Unregistering first keeps later EventCheckStartScan events from arming the 15-second
       // check again.
       unregisterEventBus();
        mainHandler.removeCallbacks(retryEnableRunnable);
        mainHandler.removeCallbacks(frequentlyScanRetryRunnable);
        // Also drops a restart already scheduled by the 15-second check.
        mainHandler.removeMessages(what_frequently_scan_retry);

        // Posting to the work thread places the stop after any start already queued there without
        // delay.
        workHandler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                stopFoundDevice2();
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckStartScan(EventCheckStartScan ev) {
        // True arms the 15-second check and false only cancels it; either way, any pending check
        // is removed first.
        boolean openCheck = ev.getStartAllowed();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "openCheck = " + openCheck);
        }
        mainHandler.removeCallbacks(frequentlyScanRetryRunnable);
        // 防止有扫描事件到来前即扫不到，重新启动一次机制
        if (openCheck) {
            mainHandler.postDelayed(frequentlyScanRetryRunnable, 15000); // 15s后如果没有扫描事件回来就手动重试
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanRegisterFailEvent(ScanRegisterFailEvent ev) {
        // Copied to a local so that a concurrent stopScan, which sets the field to null, cannot
        // cause a call on null.
        BluetoothRegisterFailListener listener = registerFailListener;
        if (listener != null) {
            listener.bluetoothRegisterFail();
        }

    }

}
