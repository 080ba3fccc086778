/*
 * Reports a BLE connection outcome for a MAC address over the default EventBus; the address is set
 * after construction, inside sendBleConnect.
 */
package com.lanronia.ble.event;

import org.greenrobot.eventbus.EventBus;

public class EventBleConnect {
    private String address;
    private Type type;

    private EventBleConnect(Type type) {
        this.type = type;
    }

    public static void sendBleConnect(Type type,String macAddress) {
        EventBleConnect event = new EventBleConnect(type);
        event.address = macAddress;
        EventBus.getDefault().post(event);
    }

    public boolean isSuccess() {
        // Any Type other than ble_connect_suc, including null, reads as failure.
        return Type.ble_connect_suc.equals(type);
    }

    public String getAddress() {
        return address;
    }

    public enum Type {
        ble_connect_fail, ble_connect_suc;
    }
}
