/*
 * Routes GATT callbacks after the base class handles them: characteristic changes go to OtaOpV3
 * during an OTA and to an EventCharacteristicChange post otherwise, while write results and MTU
 * changes always reach OtaOpV3.
 */
package com.lanronia.bulblightstringv2.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.v3.OtaOpV3;
import com.lanronia.ble.AbsBluetoothGattCallback;

class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Checked per notification, so the route switches as soon as inOta changes; while it is
        // true, no event is posted.
        if (!OtaOpV3.getInstance().inOta()) {
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        } else {
            OtaOpV3.getInstance().onCharacteristicChanged(characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Forwarded whether or not an OTA is running.
        OtaOpV3.getInstance().onCharacteristicWrite(characteristic, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        OtaOpV3.getInstance().onMtuChanged(mtu, status);
    }
}
