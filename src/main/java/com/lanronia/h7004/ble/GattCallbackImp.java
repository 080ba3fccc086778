/*
 * Passes incoming characteristic changes to EventCharacteristicChange unless an OTA update is
 * running. Every write outcome is reported to OtaFlag.
 */
package com.lanronia.h7004.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // The base class still receives the notification first. Only the event post is skipped
        // during an update.
        if (!OtaFlag.getInstance().isUpdating()) {
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // The result is true only when status equals GATT_SUCCESS. Any other status is reported as
        // false.
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
