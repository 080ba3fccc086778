/*
 * Runs a Bluetooth LE scan through BluetoothLeScanner and passes each accepted result to a
 * ScanResultCallback. startBleScan copies the duplicate and RSSI options from ScanParams, clears
 * the per-address history, builds the filters and settings, and starts the scan. Single and
 * batched results both go through handleResult, which skips them while Bluetooth is off and lets
 * filterDevice decide whether to drop them and which RSSI to report. The two concurrent maps keep
 * the last report time and best RSSI for each address, and they are cleared on every start and
 * stop. A successful start, the first result and every scan failure are signalled through
 * EventCheckStartScan.
 */
package com.lanronia.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.EventCheckStartScan;
import com.lanronia.ble.event.ScanRegisterFailEvent;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BleScanCallbackImp21 extends ScanCallback implements IBleScan {
    /**
     * The flag is only used in log output.
     */
    private String flag;
    private ScanResultCallback callback;
    private boolean firstResult;
    private ScanParams params;
    private ConcurrentMap<String, Long> lastSeenTimes = new ConcurrentHashMap<>();
    private ConcurrentMap<String, Integer> lastRssi = new ConcurrentHashMap<>();
    private boolean allowRepeat = true;
    private boolean strongestOnly = false;
    private int rssiDelta = 0;

    public BleScanCallbackImp21(String flag,ScanResultCallback callback) {
        super();
        this.callback = callback;
        this.flag = flag;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ScanSettings buildSettings(boolean lowPower) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleScanCallbackImp21", "buildSetting() lowPower :" + lowPower);
        }

        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
        // Balanced mode is used when lowPower is set, and low-latency mode otherwise.
        settingsBuilder.setScanMode(lowPower ? ScanSettings.SCAN_MODE_BALANCED : ScanSettings.SCAN_MODE_LOW_LATENCY);
        return settingsBuilder.build();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private List<ScanFilter> buildFilters(ScanParams params) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("BleScanCallbackImp21", "getFilters()");
        }
        if (params == null) {
            return null;
        }

        UUID[] serviceUuid = params.serviceUuids;
        List<ScanFilter> listFilters = new ArrayList<>();
        if (serviceUuid != null && serviceUuid.length > 0) {
            for (UUID uuid : serviceUuid) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("BleScanCallbackImp21", "getFilters() uuid = " + uuid);
                }
                try {
                    // If a value is rejected by the builder or by ParcelUuid, only that entry is
                    // skipped and the other filters are still built.
                    listFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString())).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String[] mac = params.macAddresses;
        if (mac != null && mac.length > 0) {
            for (String item : mac) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("BleScanCallbackImp21", "getFilters() mac = " + item);
                }
                try {
                    listFilters.add(new ScanFilter.Builder().setDeviceAddress(item).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String[] bleDeviceName = params.deviceNames;
        if (bleDeviceName != null && bleDeviceName.length > 0) {
            for (String item : bleDeviceName) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("BleScanCallbackImp21", "getFilters() bleName = " + item);
                }
                try {
                    listFilters.add(new ScanFilter.Builder().setDeviceName(item).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (listFilters.isEmpty()) {
            return null;
        }
        return listFilters;
    }

    /**
     * Returns {drop, rssi}: a result[0] of 1 means the result is dropped, and result[1] is the
     * RSSI to report. With no params every result passes with its own RSSI, and the first sighting
     * of an address records its time and RSSI and passes.
     */
    private int[] filterDevice(BluetoothDevice device, int rssi) {
        int[] result = new int[2];
        do {
            if (this.params != null) {
                String macAddress = device.getAddress();
                long currentTime = System.currentTimeMillis();
                Long lastSeenTime = lastSeenTimes.get(macAddress);
                if (lastSeenTime == null) {
                    lastSeenTimes.put(macAddress, currentTime);
                    lastRssi.put(macAddress, rssi);
                    break;
                }
                // Without duplicates, the same address seen again within 3000 ms is dropped. The
                // timestamp is only refreshed when a sighting gets past this check.
                if (!allowRepeat) {
                    long minTimeInterval = 3000;
                    if (currentTime - lastSeenTime < minTimeInterval) {
                        result[0] = 1;
                        return result;
                    }
                    lastSeenTimes.put(macAddress, currentTime);
                }
                if (strongestOnly) {
                    Integer lastRssiValue = lastRssi.get(macAddress);
                    if (lastRssiValue == null) {
                        result[0] = 1;
                        return result;
                    }
                    // With zero tolerance only a strictly stronger signal passes. For example,
                    // with a best of -60, a reading of -55 passes and becomes the new best, while
                    // -60 is dropped.
                    if (rssiDelta == 0) {
                        if (rssi > lastRssiValue) {
                            lastRssi.put(macAddress, rssi);
                        } else {
                            result[0] = 1;
                            return result;
                        }
                    } else {
                        // The minimum works out to best minus the absolute tolerance. With a best
                        // of -60 and tolerance 5, -70 is dropped, -62 passes but reports -60, and
                        // -50 passes and becomes the new best.
                        int minDelta = Math.min(lastRssiValue - rssiDelta, lastRssiValue + rssiDelta);
                        if (rssi < minDelta) {
                            result[0] = 1;
                            return result;
                        } else if (rssi > lastRssiValue) {
                            lastRssi.put(macAddress, rssi);
                        } else {
                            result[1] = lastRssiValue;
                            return result;
                        }
                    }
                }
            }
        } while (false);
        result[1] = rssi;
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void handleResult(ScanResult result) {
        // Results are discarded while the adapter reports Bluetooth disabled, before any filter
        // state is touched.
        if(!BleController.getInstance().isBluetoothEnabled()){
            return;
        }
        BluetoothDevice device = result.getDevice();
        if (LogInfra.openLog()) {
            String deviceName = device.getName();
            if (!TextUtils.isEmpty(deviceName)) {
                LogInfra.Log.d("BleScanCallbackImp21", "flag = " + flag + " onResult() device.address = " + device.getAddress() + "   name:" + deviceName
                         + " ; rssi = " + result.getRssi());
            }
        }
        int[] checkDeviceResult = filterDevice(device,result.getRssi());
        if(checkDeviceResult[0]>0){
            return;
        }
        ScanRecord scanRecord = result.getScanRecord();
        // A result without a scan record is passed on with null bytes.
        byte[] scanRecordBytes = null;
        if (scanRecord != null) {
            scanRecordBytes = scanRecord.getBytes();
        }
        if (this.callback != null) {
            this.callback.onResult(device, scanRecordBytes, checkDeviceResult[1]);
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleScanCallbackImp21", "onBatchScanResults()");
        }
        if (results == null || results.isEmpty()) {
            return;
        }
        for (ScanResult result : results) {
            handleResult(result);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        LogInfra.Log.e("BleScanCallbackImp21", "errorCode = " + errorCode);
        super.onScanFailed(errorCode);
        int errorCodeRegistrationFailed = 2;
        // Error code 2 is ScanCallback's application-registration failure, and only that code
        // raises the extra event.
        if (errorCodeRegistrationFailed == errorCode) {
            ScanRegisterFailEvent.sendScanRegisterFail();
        }
        EventCheckStartScan.sendCheckStartScan(false);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // firstResult is set to true by startBleScan, so the false event is sent once for the
        // first result after each start.
        if (firstResult) {
            EventCheckStartScan.sendCheckStartScan(false);
            firstResult = false;
        }
        handleResult(result);
    }

    @Override
    public boolean startBleScan(BluetoothAdapter adapter, boolean lowPower, ScanParams params) {
        if (null == adapter) {
            return false;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (null == scanner) {
            return false;
        }
        // With null params the option flags keep their old values, but filterDevice then lets
        // every result through.
        this.params = params;
        if (this.params != null) {
            allowRepeat = params.allowDuplicates;
            strongestOnly = params.rssiFilter;
            rssiDelta = params.rssiTolerance;
        }

        try {
            // These are reset before startScan so that callbacks arriving right away see a fresh
            // state.
            firstResult = true;
            this.lastSeenTimes.clear();
            this.lastRssi.clear();
            scanner.startScan(buildFilters(params), buildSettings(lowPower), this);
            // This event is sent only if startScan did not throw.
            EventCheckStartScan.sendCheckStartScan(true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void stopBleScan(BluetoothAdapter adapter) {
        if (null == adapter) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (null == scanner) {
            return;
        }
        try {
            // The options and history are reset even when the adapter is off, and stopScan is only
            // called on an enabled adapter.
            this.params = null;
            this.allowRepeat = true;
            this.strongestOnly = false;
            this.rssiDelta = 0;
            this.lastSeenTimes.clear();
            this.lastRssi.clear();
            if (adapter.isEnabled()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleScanCallbackImp21", "stopBleScan()");
                }
                scanner.stopScan(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
