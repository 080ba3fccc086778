package com.lanronia.base2newth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * While inOta returns true, AbsThGattCallbackImp sends changed, MTU, read, write and descriptor
 * callbacks here. Changed-characteristic data then never reaches the parse chain. Outside OTA none
 * of these calls arrive from that class.
 */
public interface IOta {
    /**
     * 蓝牙连接自动调用此方法，进入OTA的入口。
     * @param gatt 连接到的蓝牙设备实体
     */
    void onServicesDiscovered(BluetoothGatt gatt);

    /**
     * 蓝牙连接自动调用此方法，进入OTA的入口。
     * @param gatt 连接到的蓝牙设备实体
     * @param characteristic 特征值
     */
    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    /**
     * 蓝牙连接自动调用此方法，进入OTA的入口。
     * @param gatt 连接到的蓝牙设备实体
     * @param mtu mtu
     * @param status 状态
     */
    void onMtuChanged(BluetoothGatt gatt, int mtu, int status);

    /**
     * 蓝牙连接自动调用此方法，进入OTA的入口。
     * @param gatt 连接到的蓝牙设备实体
     * @param characteristic 特征值
     */
    void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    /**
     * 蓝牙连接自动调用此方法，进入OTA的入口。
     * @param gatt 连接到的蓝牙设备实体
     * @param characteristic 特征值
     */
    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    /**
     * 蓝牙连接自动调用此方法，进入OTA的入口。
     * @param gatt 连接到的蓝牙设备实体
     * @param descriptor 描述
     */
    void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    /**
     * 蓝牙连接自动调用此方法，进入OTA的入口。
     * @param gatt 连接到的蓝牙设备实体
     * @param descriptor 描述
     */
    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    /**
     * 是否在ota过程中
     * @return true 是，false 否
     */
    boolean inOta();

    /**
     * 是否在重启过程中
     * @return true 是，false 否
     */
    boolean inRebotting();
}
