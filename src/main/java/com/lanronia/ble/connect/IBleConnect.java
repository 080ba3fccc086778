/*
 * Contract for a single BLE connection: connectBle starts the link, connectSuc or connectFail
 * reports its outcome, disconnectBle ends it, and getBluetoothGatt exposes the current client.
 */
package com.lanronia.ble.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

/**
 * 直连蓝牙管理类
 *
 */

public interface IBleConnect {
    boolean connectBle(BluetoothDevice device, BluetoothGattCallback gattCallback);

    /**
     * 连接失败,关闭连接
     */
    void connectFail();

    /**
     * 连接成功,再停止其他事务
     */
    void connectSuc();

    /**
     * 链接关闭
     */
    void disconnectBle();

    BluetoothGatt getBluetoothGatt();
}
