/*
 * Bridges GATT callbacks into the app: characteristic notifications are republished as
 * EventCharacteristicChange, and every write completion is reported to OtaFlag.
 */
package com.lanronia.h7022.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // While an update is in progress, notifications are dropped instead of posted.
        if (!OtaFlag.getInstance().isUpdating()) {
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Any status other than GATT_SUCCESS counts as a failed write.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            OtaFlag.getInstance().notifyResult(true);
        } else {
            OtaFlag.getInstance().notifyResult(false);
        }
    }
}
