/*
 * Scan result handler that matches each advertisement to a registered sku and posts
 * EventBleBroadcast for matches. It tries the device's MAC address first, then its reported name,
 * then a name built from the raw scan record. Every result also calls the IScanResult hook, which
 * the controller uses to re-arm its no-result timer.
 */
package com.lanronia.base2home.main.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.lanronia.ble.scan.IScanResult;
import com.lanronia.ble.scan.ScanResultCallbackBroadcastImp;
import com.solritor.base2app.infra.LogInfra;

class BleBroadcastImp extends ScanResultCallbackBroadcastImp {

    IScanResult scanResult;

    public BleBroadcastImp(IScanResult scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    protected void parseBroadcast(long timestamp, BluetoothDevice device, byte[] scanRecord, int rssi) {
        String macAddress = device.getAddress();
        String sku = BleBroadcastController.getInstance().getSkuByAddress(macAddress);
        String name = device.getName();
        if (TextUtils.isEmpty(sku)) {
            // The reported name can be empty; getSkuByBleName returns null for an empty key, so
            // the match falls through to the name built from the scan record.
            sku = BleBroadcastController.getInstance().getSkuByBleName(name);
        }
        if (TextUtils.isEmpty(sku)) {
            // buildBleName returns an empty string for records that do not match, so that lookup
            // also returns null and the result is dropped.
            name = BleParseUtil.buildBleName(scanRecord);
            sku = BleBroadcastController.getInstance().getSkuByBleName(name);
        }
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleBroadcastImp", "接收到广播:" + sku + "-" + name);
        }
        EventBleBroadcast.post(sku, timestamp, device, scanRecord, rssi, name);
    }

    @Override
    public void onResult(BluetoothDevice device, byte[] scanRecord, int rssi) {
        super.onResult(device, scanRecord, rssi);
        // The hook is called for every result, whether or not a sku matched, so any advertising
        // nearby device keeps the timer from firing.
        if (scanResult != null) {
            scanResult.result();
        }
    }
}
