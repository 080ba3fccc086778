package com.lanronia.tool.barbecue.event;

import android.bluetooth.BluetoothDevice;

/**
 * One advertisement of a barbecue thermometer, as the broadcast listener received it.
 */
public class BarbecuerBleScanEvent {
    public final BluetoothDevice device;
    public final byte[] scanRecord;
    public final int rssi;
    public final long time;

    public BarbecuerBleScanEvent(BluetoothDevice device, byte[] scanRecord, int rssi, long time) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.time = time;
    }
}
