/*
 * Relays GATT notifications onward as events and feeds write outcomes to the OTA flag.
 */
package com.lanronia.h7017.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // While an OTA update runs, incoming characteristic changes are dropped rather than posted
        // as EventCharacteristicChange.
        if (!OtaFlag.getInstance().isUpdating()) {
            EventCharacteristicChange
                    .post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Every write completion is reported, whether or not an update is running. Any status
        // other than GATT_SUCCESS counts as a failure.
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
