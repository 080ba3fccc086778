/*
 * Routes GATT callbacks for the thermometer connection. While an OTA update is running,
 * notifications, write completions and MTU changes go to the OTA handler. Otherwise only
 * notifications are used, and they are passed with their service UUID, characteristic UUID and
 * value to ThBle for parsing. Outside OTA, write and MTU callbacks get only the base-class
 * handling.
 */
package com.lanronia.bbqmulti.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.ota.v3.OtaOpV3;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class ThGattCallbackImp extends AbsBluetoothGattCallback {

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Each override calls super first, so the base-class handling runs before any routing.
        super.onCharacteristicChanged(gatt, characteristic);
        AbsBle ble = ThBle.getInstance();
        if (OtaOpV3.getInstance().inOta()) {
            OtaOpV3.getInstance().onCharacteristicChanged(characteristic);
        } else {
            if (ble != null) {
                ble.parse(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (OtaOpV3.getInstance().inOta()) {
            OtaOpV3.getInstance().onCharacteristicWrite(characteristic, status);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        if (OtaOpV3.getInstance().inOta()) {
            OtaOpV3.getInstance().onMtuChanged(mtu, status);
        }
    }
}
