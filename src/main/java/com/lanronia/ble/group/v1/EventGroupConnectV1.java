/*
 * EventBus event reporting whether a gatt connected or failed; the controller finds the matching
 * device through the gatt's device address.
 */
package com.lanronia.ble.group.v1;

import android.bluetooth.BluetoothGatt;

import org.greenrobot.eventbus.EventBus;

class EventGroupConnectV1 {
    public boolean connected;
    public BluetoothGatt gatt;

    private EventGroupConnectV1() {
    }

    public static void post(BluetoothGatt gatt, boolean connected) {
        EventGroupConnectV1 event = new EventGroupConnectV1();
        event.connected = connected;
        event.gatt = gatt;
        EventBus.getDefault().post(event);
    }
}
