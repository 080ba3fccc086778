/*
 * GATT callback that forwards characteristic notifications to the event bus and reports each
 * write's status to OtaFlag. While an OTA update is in progress, no EventCharacteristicChange is
 * posted.
 */
package com.lanronia.h7318.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        if (!OtaFlag.getInstance().isUpdating()){
            EventCharacteristicChange.post(characteristic.getService().getUuid(),
                    characteristic.getUuid(), characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Runs for every write, not only OTA ones; a write counts as successful only when status
        // equals GATT_SUCCESS.
        OtaFlag.getInstance().notifyResult(status ==  BluetoothGatt.GATT_SUCCESS);
    }
}
