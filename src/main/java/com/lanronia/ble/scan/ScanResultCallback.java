package com.lanronia.ble.scan;

import android.bluetooth.BluetoothDevice;

/**
 * 其中 rssi:信号质量数值 scanRecord:广播数据
 * device.getAddress()    该设备的 mac address  0A:18:FF:3F ... 类型
 */
public interface ScanResultCallback {
    /**
     * rssi is the value after any rssi filtering, not always the raw reading.
     */
    public void onResult(BluetoothDevice device, byte[] scanRecord, int rssi);
}
