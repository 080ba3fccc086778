/*
 * Runs Android 6.0+ BLE scans with the same flow as the 5.0 manager. The caller's callback is
 * stored, ScanFilterManager's filters are converted with ScanFilterTransform, and a low-latency
 * scan is started on the system BluetoothLeScanner. Each result is parsed into a ScanRecord,
 * posted to mHandler, and delivered as a ScanResult only while the stored callback is non-null.
 * The difference is the permission annotations, which tell lint that callers must hold the
 * Bluetooth and location permissions before starting or stopping a scan.
 */
package com.dravanex.qnble.scanner;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresPermission;

import com.dravanex.qnble.utils.QNLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 6.0以上
 */
@TargetApi(Build.VERSION_CODES.M)
public class MarshmallowScanManager extends BleScanManager {

    private final static String TAG = "MarshmallowScanManager";

    public MarshmallowScanManager(Context context) {
        super(context);
    }

    /**
     * Set by internalStartScan and set to null by internalStopScan; posted deliveries read it when
     * they run, not when they were posted.
     */
    private ScanCallback callback;

    /**
     * The annotation only drives lint checks. It neither requests nor verifies these permissions
     * at run time.
     */
    @RequiresPermission(allOf = {
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
            })
    @TargetApi(23)
    @Override
    public void internalStartScan(final ScanCallback callback,boolean isForce) {
        this.callback=callback;
        // A null or empty filter list leaves lstSystemFilter empty, which makes the system scan
        // unfiltered.
        List<ScanFilter> lstFilters = ScanFilterManager.getInstance().getFilters();
        List<android.bluetooth.le.ScanFilter> lstSystemFilter = new ArrayList<>();
        if (lstFilters != null && !lstFilters.isEmpty()) {
            for (ScanFilter filter : lstFilters) {
                lstSystemFilter.add(ScanFilterTransform.buildSystemFilter(filter));
            }
        }
        android.bluetooth.le.ScanSettings systemSettings = new android.bluetooth.le.ScanSettings.Builder().setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // leScanCallback is the same object passed to stopScan in internalStopScan, which is how
        // the system matches the scan to stop.
        bluetoothAdapter.getBluetoothLeScanner().startScan(lstSystemFilter, systemSettings, leScanCallback);
        QNLogUtils.logAndWrite(TAG,"internalStartScan");
    }

    private android.bluetooth.le.ScanCallback leScanCallback = new android.bluetooth.le.ScanCallback() {
        @TargetApi(21)
        @Override
        public void onScanResult(final int callbackType, final android.bluetooth.le.ScanResult result) {
            // The advertisement bytes are parsed here, before posting, so the handler thread only
            // builds and delivers the result.
            final ScanRecord scanRecord=ScanRecord.parseFromBytes(result.getScanRecord().getBytes());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A stop that clears callback before this runnable runs makes the result get
                    // dropped silently.
                    if(callback!=null){
                        callback.onScan(new ScanResult(result.getDevice(), scanRecord, result.getRssi()));
                    }
                }
            });
        }
    };

    @TargetApi(23)
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    @Override
    void internalStopScan() {

        QNLogUtils.logAndWrite(TAG,"internalStopScan");
        // Both checks guard stopScan, because the scanner is null while Bluetooth is off; the
        // callback is cleared either way.
        if (bluetoothAdapter != null&& bluetoothAdapter.getBluetoothLeScanner()!=null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(leScanCallback);
        }
        callback=null;
    }
}
