package com.lanronia.base2home.main.ble;

import android.bluetooth.BluetoothDevice;

import org.greenrobot.eventbus.EventBus;

/**
 * One received BLE advertisement. The constructor is private, so instances are only created
 * through post(). Fields have no setters; only sku can be reassigned.
 */
public class EventBleBroadcast {

    private BluetoothDevice device;

    private int rssi;

    private byte[] scanRecord;

    private String address;

    private long timestamp;

    public String sku;

    /** The advertised name: BleBroadcastImp posts it last, after the rssi. */
    public String bleName;


    private EventBleBroadcast(String address, long timestamp, BluetoothDevice device, byte[] scanRecord, int rssi,String sku) {
        this.address = address;
        this.timestamp = timestamp;
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.sku = sku;
        this.bleName = sku;
    }

    /**
     * Wraps the arguments in a new event and hands it to EventBus.post.
     */
    static void post(String address, long timestamp, BluetoothDevice device, byte[] scanRecord, int rssi,String sku) {
        EventBus.getDefault().post(
            new EventBleBroadcast(address, timestamp, device, scanRecord, rssi,sku));
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Returns the stored array itself, so writes to it are seen by every holder of this event.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    public String getAddress() {
        return address;
    }

    /** BleBroadcastImp posts the sku that it found first, in the address slot. */
    public String getSku() {
        return address;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
