/*
 * Wraps one scan result, made up of the device, its raw scan record bytes and its rssi, and posts
 * it on the default EventBus.
 */
package com.lanronia.ble.event;

import android.bluetooth.BluetoothDevice;

import org.greenrobot.eventbus.EventBus;

public class ScanEvent {
    private BluetoothDevice device;
    private byte scanRecord[];
    private int rssi;

    public ScanEvent(BluetoothDevice device, byte scanRecord[], int rssi) {
        this.device = device;
        // The array is stored by reference, so changes made by the sender or by a subscriber are
        // seen by every holder of this event.
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    public static void sendScanEvent(BluetoothDevice device, byte[] scanRecord, int rssi) {
        ScanEvent scanEvent = new ScanEvent(device, scanRecord, rssi);
        EventBus.getDefault().post(scanEvent);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
