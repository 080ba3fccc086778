/*
 * Adds routing after the base GATT callback handling. Characteristic changes are posted as
 * EventCharacteristicChange unless the V1 OTA flag is enabled, in which case they go to the OTA
 * handler instead. Write results and MTU changes go to the OTA handler every time.
 */
package com.lanronia.hollowlamp.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.v1.OtaFlagV1;
import com.lanronia.ble.AbsBluetoothGattCallback;

class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // The flag is checked on each change, so the normal event path is skipped only while it is
        // enabled.
        if (!OtaFlagV1.instance.isEnabled()) {
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        } else {
            OtaFlagV1.instance.notifyCharacteristicChanged(characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        OtaFlagV1.instance.notifyCharacteristicWrite(characteristic, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        OtaFlagV1.instance.notifyMtuChanged(mtu,status);
    }
}
