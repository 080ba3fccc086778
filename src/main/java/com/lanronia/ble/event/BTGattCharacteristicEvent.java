/*
 * Immutable record of a GATT characteristic change, write or read, posted on the default EventBus.
 * The private constructor leaves sendBTGattCharacteristicEvent as the only way to create one, and
 * subscribers read the gatt, characteristic, Type and success flag through the getters.
 */
package com.lanronia.ble.event;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙设备的characteristic changed、write、read事件
 */
@KeepNoProguard
public class BTGattCharacteristicEvent {
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private Type type;
    /**
     * Outcome flag supplied by the sender; the class does not check it against the Type.
     */
    private boolean success;

    private BTGattCharacteristicEvent(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, Type type, boolean success) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.type = type;
        this.success = success;
    }

    /**
     * 发送特征值操作事件
     */
    public static void sendBTGattCharacteristicEvent(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, Type type, boolean success) {
        BTGattCharacteristicEvent btGattCharacteristicEvent = new BTGattCharacteristicEvent(gatt, characteristic, type, success);
        // Delivery thread depends on each subscriber's EventBus thread mode, not on this class.
        EventBus.getDefault().post(btGattCharacteristicEvent);
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public Type getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public enum Type {
        changed,
        write,
        read,
    }
}
