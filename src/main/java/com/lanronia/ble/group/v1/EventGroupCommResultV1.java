/*
 * Carries a notified characteristic value, together with its gatt and service UUID, to EventBus
 * subscribers; the constructor is private, so post builds the event and sends it in one step.
 */
package com.lanronia.ble.group.v1;

import android.bluetooth.BluetoothGatt;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class EventGroupCommResultV1 {
    public BluetoothGatt gatt;
    public UUID serviceUuid;
    public byte[] value;

    private EventGroupCommResultV1(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        this.gatt = gatt;
        this.serviceUuid = serviceUuid;
        this.value = value;
    }

    public static void post(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        EventGroupCommResultV1 event = new EventGroupCommResultV1(gatt, serviceUuid, characteristicUuid, value);
        EventBus.getDefault().post(event);
    }
}
