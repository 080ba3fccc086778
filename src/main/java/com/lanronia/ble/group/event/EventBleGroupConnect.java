/*
 * Broadcasts the final connect result for one MAC over the default EventBus; instances come only
 * from sendEventBleConnect.
 */
package com.lanronia.ble.group.event;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

@Keep
public class EventBleGroupConnect {
    public enum Type {
        ble_connect_fail, ble_connect_suc
    }

    private Type type;
    public String mac;

    private EventBleGroupConnect(Type type, String mac) {
        this.type = type;
        this.mac = mac;
    }

    public static void sendEventBleConnect(Type type, String mac) {
        EventBleGroupConnect event = new EventBleGroupConnect(type, mac);
        EventBus.getDefault().post(event);
    }

    /**
     * Type is private, so subscribers read the result here; false means ble_connect_fail.
     */
    public boolean connectSuc() {
        return Type.ble_connect_suc.equals(type);
    }
}
