/*
 * Receives results from the legacy BluetoothAdapter.startLeScan API, filters each sighting against
 * per-address state, and forwards the ones that pass to a ScanResultCallback. startBleScan copies
 * the filter flags from ScanParams, clears both maps and registers this object. onLeScan then runs
 * checkDevice for each result, and stopBleScan restores the defaults before unregistering. The
 * first result after a successful start also sends EventCheckStartScan(false), closing the check
 * opened by the event sent on success.
 */
package com.lanronia.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.lanronia.ble.event.EventCheckStartScan;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 使用bluetoothAdapter.startLeScan() 工作的BLE scan callback
 */

public class LeScanCallbackImp implements BluetoothAdapter.LeScanCallback, IBleScan {

    /**
     * Receiver of results that pass the filter; when null, results are still filtered but then
     * dropped.
     */
    private ScanResultCallback callback;

    // 为false时，3秒内重复出现的设备会被过滤
    private boolean dedupe = true;
    /**
     * When true, a repeat sighting passes only by comparing its RSSI with the strongest reading
     * stored for that address.
     */
    private boolean rssiFilter = false;
    /**
     * Zero lets only a strictly stronger reading pass; otherwise readings down to the lower edge
     * of the stored value plus or minus the tolerance pass.
     */
    private int rssiTolerance = 0;

    /**
     * Maps an address to the time of its last counted sighting; repeats update it only when dedupe
     * is false.
     */
    private ConcurrentMap<String, Long> lastSeenTimes = new ConcurrentHashMap<>();
    /**
     * Maps an address to the strongest RSSI seen since the last start or stop.
     */
    private ConcurrentMap<String, Integer> strongestRssi = new ConcurrentHashMap<>();

    /**
     * Set after a successful start and cleared by the first result, so the check-closing event is
     * sent once per start.
     */
    private boolean scanStarted;

    private ScanParams scanParams;

    public LeScanCallbackImp(ScanResultCallback callback) {
        this.callback = callback;
    }

    /**
     * @return out[0] 如果是 0 未过滤    1 过滤
     * out[1] 计算rssi后结果
     */
    private int[] checkDevice(final BluetoothDevice device, int rssi) {
        // Slot 0 is the drop flag and slot 1 the RSSI to report; a dropped result leaves slot 1 at
        // 0. With no scanParams nothing is filtered and the raw RSSI is returned.
        final int[] result = new int[2];
        if (null != scanParams) {
            String address = device.getAddress();

            long current = System.currentTimeMillis();
            Long last = lastSeenTimes.get(address);
            // A first sighting always passes and seeds both maps.
            if (last == null) {
                lastSeenTimes.put(address, current);
                strongestRssi.put(address, rssi);
            } else {
                if (!dedupe) {
                    // Example: seen at t=10000 ms and again at 12500, 2500 < 3000 so it is dropped
                    // and the stored time stays 10000; a sighting at 13100 passes and the stored
                    // time becomes 13100.
                    if (current - last < 3000) {
                        // 3秒内重复出现，过滤
                        result[0] = 1;
                        return result;
                    }
                    lastSeenTimes.put(address, current);
                }

                if (rssiFilter) {
                    Integer prevRssi = strongestRssi.get(address);
                    if (prevRssi == null) {
                        result[0] = 1;
                        return result;
                    }

                    // Example with tolerance 0: stored -60, a reading of -60 is dropped, while -55
                    // passes and becomes the new maximum.
                    if (rssiTolerance == 0) {
                        if (rssi > prevRssi) {
                            strongestRssi.put(address, rssi);
                        } else {
                            // 相同 或者 小于过滤
                            result[0] = 1;
                            return result;
                        }
                    } else {
                        // rssi范围过滤
                        if (rssi < Math.min(prevRssi - rssiTolerance, prevRssi + rssiTolerance))
                        {
                            // 低于有效范围，过滤
                            result[0] = 1;
                            return result;
                        }
                        // Example: stored -60 with tolerance 10 gives a lower edge of -70, so -75
                        // was dropped above; -65 passes but is reported as -60, and -50 passes and
                        // replaces the stored value.
                        if (rssi > prevRssi) {
                            strongestRssi.put(address, rssi);
                        } else {
                            // 使用记录的最强值
                            rssi = prevRssi;
                        }
                    }
                }
            }
        }

        // Reached for a first sighting, for repeats that pass, and whenever scanParams is null.
        result[1] = rssi;
        return result;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // Only named devices are logged; the filtering below still applies to every device.
        if (LogInfra.openLog()){
            String name = device.getName();
            if (!TextUtils.isEmpty(name)) {
                LogInfra.Log.d("LeScanCallbackImp onScan","onDiscoveryFound() device.address = " + device.getAddress() + "   name:" + name + " ; rssi = " + rssi );
            }
        }

        if (scanStarted) {
            // 已收到扫描结果，关闭启动检测
            EventCheckStartScan.sendCheckStartScan(false);
            scanStarted = false;
        }

        int[] results = checkDevice(device, rssi);
        if (results[0] > 0) {
            return;
        }

        if (null != callback) {
            callback.onResult(device, scanRecord, results[1]);
        }
    }


    @Override
    public boolean startBleScan(BluetoothAdapter bluetoothAdapter, boolean hadLePermission, ScanParams scanParams) {
        if (bluetoothAdapter == null) {
            return false;
        }

        // Settings are copied only when params are given; with null params checkDevice skips
        // filtering anyway.
        this.scanParams = scanParams;
        if (null != scanParams) {
            dedupe = scanParams.allowDuplicates;
            rssiFilter = scanParams.rssiFilter;
            rssiTolerance = scanParams.rssiTolerance;
        }

        try {
            // A null array asks the adapter to report devices of any service.
            UUID[] uuids = scanParams != null ? scanParams.serviceUuids : null;

            // Clearing before registering means sightings from an earlier scan neither throttle
            // nor cap the new one.
            lastSeenTimes.clear();
            strongestRssi.clear();

            final boolean success = bluetoothAdapter.startLeScan(uuids, this);
            // The true event lets the listener arm its no-result timeout, and scanStarted lets the
            // first result cancel it.
            if (success) {
                EventCheckStartScan.sendCheckStartScan(true);
                scanStarted = true;
            }
            return success;
        } catch (Exception e) {
            // An adapter exception counts as a failed start, so no start-check event is sent.
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void stopBleScan(BluetoothAdapter bluetoothAdapter) {
        // With a null adapter the filter state is left unchanged.
        if (bluetoothAdapter == null) {
            return;
        }
        try {
            // Restores the same defaults as the field initializers, so a later start without
            // params behaves like a fresh instance.
            scanParams = null;
            dedupe = true;
            rssiFilter = false;
            rssiTolerance = 0;
            lastSeenTimes.clear();
            strongestRssi.clear();

            bluetoothAdapter.stopLeScan(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
