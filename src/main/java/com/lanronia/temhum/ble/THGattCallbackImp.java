/*
 * Bridges Android GATT callbacks into the module. Every characteristic change is posted as a
 * CharacteristicEvent for BleManager to route. While an OTA upgrade is running, changes, reads,
 * writes, descriptor writes and MTU changes are also passed to OtaManager, which advances the
 * upgrade from these responses.
 */
package com.lanronia.temhum.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.lanronia.ble.AbsBluetoothGattCallback;
import com.lanronia.temhum.ble.event.CharacteristicEvent;
import com.lanronia.temhum.controller.ota.OtaManager;

public class THGattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        CharacteristicEvent.sendCharacteristicEvent(gatt.getDevice().getAddress(), characteristic.getUuid(), characteristic.getValue());
        if (OtaManager.getInstance().isRunning()) {
            OtaManager.getInstance().onStatusNotification(gatt, characteristic);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (OtaManager.getInstance().isRunning()) {
            OtaManager.getInstance().onCharacteristicRead(gatt, characteristic, status);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (OtaManager.getInstance().isRunning()) {
            OtaManager.getInstance().onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        if (OtaManager.getInstance().isRunning()) {
            OtaManager.getInstance().onDescriptorWrite(gatt, descriptor, status);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (OtaManager.getInstance().isRunning()) {
            OtaManager.getInstance().onMtuChanged(gatt, mtu, status);
        }
    }
}
