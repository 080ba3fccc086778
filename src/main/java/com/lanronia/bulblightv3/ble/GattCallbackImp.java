/*
 * GATT callback installed by Ble that republishes each characteristic change as an
 * EventCharacteristicChange carrying the service UUID, the characteristic UUID and the value. The
 * write and MTU overrides only pass through to the base.
 */
package com.lanronia.bulblightv3.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.ble.AbsBluetoothGattCallback;

class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Base handling runs first, then the event is posted.
        super.onCharacteristicChanged(gatt, characteristic);
        EventCharacteristicChange.post(
                characteristic.getService().getUuid(),
                characteristic.getUuid(),
                characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
    }
}
