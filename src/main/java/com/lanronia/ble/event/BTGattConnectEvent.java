/*
 * Connection-state event for a GATT link, created only through its static senders and posted on
 * the default EventBus with the gatt it concerns and a Type.
 */
package com.lanronia.ble.event;

import android.bluetooth.BluetoothGatt;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙连接相关事件
 */
public class BTGattConnectEvent {
    private BluetoothGatt gatt;
    private Type type;

    private BTGattConnectEvent(BluetoothGatt gatt, Type type) {
        this.gatt = gatt;
        this.type = type;
    }

    public static void sendDisconnectAuto() {
        sendConnectEvent(null, Type.disconnectAuto);
    }

    /**
     * 发送蓝牙连接对应事件
     */
    public static void sendConnectEvent(BluetoothGatt gatt, Type type) {
        BTGattConnectEvent btGattConnectEvent = new BTGattConnectEvent(gatt, type);
        EventBus.getDefault().post(btGattConnectEvent);
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public Type getType() {
        return type;
    }

    public boolean isAutoDisconnect() {
        // True only for the shape sendDisconnectAuto produces, a null gatt with Type
        // disconnectAuto; sendConnectEvent(someGatt, disconnectAuto) gives false.
        return null == gatt && Type.disconnectAuto.equals(type);
    }

    public enum Type {
        operationFail,
        disconnect,
        connectedSuc,
        discoverServiceFail,
        disconnectAuto,
        discoveringService; // 连接发现服务的中间状态
    }
}
