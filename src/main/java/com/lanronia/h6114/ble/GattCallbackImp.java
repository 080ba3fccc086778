/*
 * GATT callback that forwards changed characteristic values as events and reports each write
 * status to the OTA flag.
 */
package com.lanronia.h6114.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Notifications are dropped while an OTA update runs, so regular event subscribers receive
        // nothing during updating.
        if (!OtaFlag.getInstance().isUpdating()) {
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        }

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Every write completion is reported; only GATT_SUCCESS counts as success, and any other
        // status counts as failure.
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
