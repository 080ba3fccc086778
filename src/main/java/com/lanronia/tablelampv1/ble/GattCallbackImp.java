/*
 * Forwards GATT events from the base callback either to the app-wide characteristic event or to
 * OtaFlagV1. The superclass handler always runs first.
 */
package com.lanronia.tablelampv1.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.v1.OtaFlagV1;
import com.lanronia.ble.AbsBluetoothGattCallback;

class GattCallbackImp extends AbsBluetoothGattCallback {

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // While OTA is enabled, a characteristic change goes only to OtaFlagV1, and no
        // EventCharacteristicChange is posted. Listeners of that event therefore see nothing
        // during an update.
        if (!OtaFlagV1.instance.isEnabled()) {
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        } else {
            OtaFlagV1.instance.notifyCharacteristicChanged(characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Unlike characteristic changes, write results and MTU changes reach OtaFlagV1 on every
        // call, whether or not OTA is enabled.
        OtaFlagV1.instance.notifyCharacteristicWrite(characteristic, status);
    }


    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        OtaFlagV1.instance.notifyMtuChanged(mtu, status);
    }
}
