package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;

import java.util.ArrayList;

/**
 * Runs the SDK's BLE scan and reports it by local broadcast: action_start_scan and
 * action_stop_scan with the scan id (extra_scan_id), action_scan_fail with the failure code
 * (extra_scan_fail_type), and action_device_appear with each ScanResult (extra_device_appear).
 */
public class BleScanService {
    private static final String TAG = "BleScanService";
    /** Failure code for Bluetooth being off or absent. */
    public static final int FAIL_BLUETOOTH_OFF = 1;
    private static ScanCallback callback;
    private static String scanId;

    public static void startScan(Context context, String id) {
        startScan(context, id, false);
    }

    public static synchronized void startScan(Context context, String id, boolean isNotCheckGPS) {
        Context app = context.getApplicationContext();
        BluetoothAdapter adapter = BleUtils.getAdapter(app);
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            Intent fail = new Intent("action_scan_fail");
            fail.putExtra("extra_scan_id", id);
            fail.putExtra("extra_scan_fail_type", FAIL_BLUETOOTH_OFF);
            LocalBroadcastManager.getInstance(app).sendBroadcast(fail);
            return;
        }
        if (callback != null) {
            scanner.stopScan(callback);
        }
        scanId = id;
        callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                byte[] bytes = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                ScanRecord record = ScanRecord.parseFromBytes(bytes);
                Intent intent = new Intent("action_device_appear");
                intent.putExtra("extra_scan_id", id);
                intent.putExtra("extra_device_appear", new ScanResult(result.getDevice(), record, result.getRssi()));
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            }

            @Override
            public void onScanFailed(int errorCode) {
                Intent fail = new Intent("action_scan_fail");
                fail.putExtra("extra_scan_id", id);
                fail.putExtra("extra_scan_fail_type", errorCode);
                LocalBroadcastManager.getInstance(app).sendBroadcast(fail);
            }
        };
        Intent start = new Intent("action_start_scan");
        start.putExtra("extra_scan_id", id);
        LocalBroadcastManager.getInstance(app).sendBroadcast(start);
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(new ArrayList<>(), settings, callback);
        QNLogUtils.log(TAG, "startScan " + id);
    }

    public static synchronized void stopScan(Context context, String id) {
        Context app = context.getApplicationContext();
        if (callback == null || (scanId != null && !scanId.equals(id))) {
            return;
        }
        BluetoothAdapter adapter = BleUtils.getAdapter(app);
        if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(callback);
        }
        callback = null;
        scanId = null;
        Intent stop = new Intent("action_stop_scan");
        stop.putExtra("extra_scan_id", id);
        LocalBroadcastManager.getInstance(app).sendBroadcast(stop);
        QNLogUtils.log(TAG, "stopScan " + id);
    }
}
