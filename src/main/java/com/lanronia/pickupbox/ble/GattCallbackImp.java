/*
 * Routes GATT callbacks. While OtaOpV3 reports no update in progress, characteristic notifications
 * go out as EventCharacteristicChange events with service UUID, characteristic UUID and value.
 * During an update they go only to OtaOpV3. Write results and MTU changes are always forwarded to
 * OtaOpV3 after the base class has handled them.
 */
package com.lanronia.pickupbox.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.v3.OtaOpV3;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // The check runs on each notification, so events stop for the whole update and resume once
        // inOta() returns false.
        if(!OtaOpV3.getInstance().inOta()){

           EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        }else {
            OtaOpV3.getInstance().onCharacteristicChanged(characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        OtaOpV3.getInstance().onCharacteristicWrite(characteristic,status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        OtaOpV3.getInstance().onMtuChanged(mtu,status);
    }
}
