/*
 * Carries one GATT outcome for a device, keyed by MAC, over the default EventBus; the private
 * constructor means sendEvent is the only way to create one.
 */
package com.lanronia.ble.group.event;

import android.bluetooth.BluetoothGatt;

import org.greenrobot.eventbus.EventBus;

public class BTGroupGattConnectEvent {
    private BluetoothGatt gatt;
    private Type type;
    public String mac;

    public enum Type {
        operationFail, disconnect, connectedSuc, discoverServiceFail,
        disconnectAuto//手动断开
    }

    private BTGroupGattConnectEvent(BluetoothGatt gatt, Type type, String mac) {
        this.gatt = gatt;
        this.type = type;
        this.mac = mac;
    }

    public static void sendEvent(BluetoothGatt gatt, Type type, String mac) {
        BTGroupGattConnectEvent event = new BTGroupGattConnectEvent(gatt, type, mac);
        EventBus.getDefault().post(event);
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public Type getType() {
        return type;
    }

    /**
     * True only when the type is disconnectAuto and no GATT is attached; the same type with a GATT
     * object is not a manual disconnect.
     */
    public boolean isManualDisconnect() {
        return gatt == null && Type.disconnectAuto.equals(type);
    }
}
