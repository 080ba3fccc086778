/*
 * Provides IBleScan through classic discovery. startBleScan registers the broadcast receiver and
 * calls startDiscovery, and each found device passes the same per-address duplicate and RSSI
 * filter as the LE scan before it is reported with a null scan record. When needCycleDiscovery is
 * set, every discovery end starts discovery again until stopBleScan sets stopped and clears the
 * adapter. stopBleScan unregisters the receiver, resets the filter options and history, and
 * cancels discovery.
 */
package com.lanronia.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.lanronia.ble.event.EventCheckStartScan;
import com.solritor.base2app.infra.LogInfra;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DiscoveryScanCallback implements IBleScan, DiscoveryBroadcastReceiver.DiscoveryCallback {
    private static final String logTag = DiscoveryScanCallback.class.getSimpleName();
    private DiscoveryBroadcastReceiver receiver;
    private ScanResultCallback callback;
    private boolean needCycleDiscovery;
    private BluetoothAdapter adapter;
    private boolean stopped;
    private boolean firstFound;
    private ScanParams params;
    private ConcurrentMap<String, Long> lastSeenTimes = new ConcurrentHashMap<>();
    private ConcurrentMap<String, Integer> lastRssi = new ConcurrentHashMap<>();
    private boolean allowRepeat = true;
    private boolean strongestOnly = false;
    private int rssiDelta = 0;

    public DiscoveryScanCallback(ScanResultCallback callback, boolean needCycleDiscovery) {
        this.callback = callback;
        this.needCycleDiscovery = needCycleDiscovery;
        receiver = new DiscoveryBroadcastReceiver(this);
    }

    /**
     * Checking the registered flag keeps repeated starts from registering the receiver twice.
     */
    private void registerReceiver() {
        if(!receiver.isRegistered()){
            receiver.register();
        }
    }

    private void unregisterReceiver() {
        if(receiver.isRegistered()){
            receiver.unregister();
        }
    }

    /**
     * Returns {drop, rssi} by the same rules as the LE scan. With tolerance 5 and a best of -60,
     * -70 is dropped, -62 is reported as -60, and -50 is reported and becomes the new best.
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
                    if (rssiDelta == 0) {
                        if (rssi > lastRssiValue) {
                            lastRssi.put(macAddress, rssi);
                        } else {
                            result[0] = 1;
                            return result;
                        }
                    } else {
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

    @Override
    public void onDiscoveryEnd() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onDiscoveryEnd() needCycleDiscovery = " + needCycleDiscovery);

        }
        if (!needCycleDiscovery) {
            return;
        }
        // Both checks stop a discovery end that arrives after stopBleScan from restarting
        // discovery.
        if (stopped) return;
        if (this.adapter == null) return;
        try {
            boolean res = this.adapter.startDiscovery();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "startDiscovery = " + res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDiscoveryFound(BluetoothDevice remoteDevice, int rssi) {
        if (LogInfra.openLog()) {
            String deviceName = remoteDevice.getName();
            if (!TextUtils.isEmpty(deviceName))
                LogInfra.Log.d("DiscoveryScanCallback onScan", "onDiscoveryFound() device.address = " + remoteDevice.getAddress() + "   name:" + deviceName);
        }
        // firstFound is set only after a successful startDiscovery, so the false event is sent
        // once per start.
        if (firstFound) {
            EventCheckStartScan.sendCheckStartScan(false);
            firstFound = false;
        }
        int[] checkDeviceResult = filterDevice(remoteDevice, rssi);
        if (checkDeviceResult[0] > 0) {
            return;
        }
        if (this.callback != null) {
            // Discovery broadcasts carry no advertising record, so null is passed in its place.
            this.callback.onResult(remoteDevice, null, checkDeviceResult[1]);
        }
    }

    @Override
    public void onDiscoveryStart() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onDiscoveryStart()");
        }
    }

    @Override
    public boolean startBleScan(BluetoothAdapter adapter, boolean lowPower, ScanParams params) {
        this.adapter = adapter;
        this.params = params;
        if (this.params != null) {
            allowRepeat = params.allowDuplicates;
            strongestOnly = params.rssiFilter;
            rssiDelta = params.rssiTolerance;
        }
        this.stopped = false;
        this.lastSeenTimes.clear();
        this.lastRssi.clear();
        // The receiver is registered even when the adapter is null and the method then returns
        // false; stopBleScan unregisters it.
        registerReceiver();
        if (null == adapter) {
            return false;
        }
        try {
            boolean res = adapter.startDiscovery();
            if (res) {
                EventCheckStartScan.sendCheckStartScan(true);
                firstFound = true;
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void stopBleScan(BluetoothAdapter adapter) {
        // The adapter and stopped flag are set first so that a finish broadcast arriving during
        // the stop does not restart discovery.
        this.adapter = null;
        this.stopped = true;
        this.params = null;
        this.allowRepeat = true;
        this.strongestOnly = false;
        this.rssiDelta = 0;

        unregisterReceiver();

        this.lastSeenTimes.clear();
        this.lastRssi.clear();
        if (null == adapter) {
            return;
        }
        try {
            boolean res = adapter.cancelDiscovery();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "cancelDiscovery = " + res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
