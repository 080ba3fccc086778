/*
 * Runs Android 5.0+ BLE scans through the system BluetoothLeScanner. internalStartScan stores the
 * caller's callback, converts the filters held by ScanFilterManager into system filters, and
 * starts a low-latency scan with one long-lived system callback. Each system result is parsed into
 * a ScanRecord on the callback's thread and then posted to mHandler. On that thread it is wrapped
 * in a ScanResult and handed to the stored callback, if one is still set. internalStopScan stops
 * the scan and clears the callback, so results that were queued but had not yet run are dropped.
 */
package com.dravanex.qnble.scanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.dravanex.qnble.utils.QNLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 5.0以上
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopScanManager extends BleScanManager {
    private final static String TAG = "LollipopScanManager";
    /**
     * Written by internalStartScan and cleared by internalStopScan, and read inside posted
     * runnables; null means there is no listener.
     */
    private ScanCallback callback;

    public LollipopScanManager(Context context) {
        super(context);
    }

    /**
     * A single instance is kept for the object's life because stopScan must receive the same
     * callback object that startScan registered.
     */
    private android.bluetooth.le.ScanCallback leScanCallback = new android.bluetooth.le.ScanCallback() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScanResult(int callbackType, final android.bluetooth.le.ScanResult result) {

            ScanRecord record = ScanRecord.parseFromBytes(result.getScanRecord().getBytes());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, not when it was posted, so a stop that lands
                    // between the two discards the result.
                    if (callback != null) {
                        callback.onScan(new ScanResult(result.getDevice(), record, result.getRssi()));
                    }
                }
            });
        }
    };

    @TargetApi(21)
    @Override
    public void internalStartScan(final ScanCallback callback, boolean isForce) {
        this.callback=callback;
        // Every stored filter is converted. With null or empty filters the list stays empty, and
        // the system scan then reports all advertisements.
        List<ScanFilter> lstExistFilter = ScanFilterManager.getInstance().getFilters();
        List<android.bluetooth.le.ScanFilter> systemFilters = new ArrayList<>();
        if (lstExistFilter != null && !lstExistFilter.isEmpty()) {
            for (ScanFilter localFilter : lstExistFilter)
                systemFilters.add(ScanFilterTransform.buildSystemFilter(localFilter));
        }
        // Low-latency mode scans continuously for the fastest discovery, at a higher power cost.
        android.bluetooth.le.ScanSettings systemSettings = new android.bluetooth.le.ScanSettings.Builder().setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        bluetoothAdapter.getBluetoothLeScanner().startScan(systemFilters, systemSettings, leScanCallback);
        QNLogUtils.logAndWrite(TAG, "internalStartScan");
    }

    @TargetApi(21)
    @Override
    void internalStopScan() {
        QNLogUtils.logAndWrite(TAG, "internalStopScan");
        // getBluetoothLeScanner returns null while Bluetooth is off; in that case stopScan is
        // skipped, but the callback is still cleared below.
        if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(leScanCallback);
        }
        callback = null;
    }
}
