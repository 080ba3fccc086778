/*
 * Carries a scanned device and its scan time to item views; the time must be in
 * System.currentTimeMillis units because isInBleRange compares against it.
 */
package com.solritor.lightbelt.main;

import android.bluetooth.BluetoothDevice;

public class LightBleScanEvent {
    public BluetoothDevice device;
    long timestamp;
    public LightBleScanEvent(BluetoothDevice device, long timestamp) {
        this.device = device;
        this.timestamp = timestamp;
    }
}
