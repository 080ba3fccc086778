/*
 * Hooks GATT events. Characteristic changes are posted as EventCharacteristicChange unless OtaFlag
 * reports an update in progress, and every write result is reported to OtaFlag.
 */
package com.lanronia.carlightv1.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

class GattCallbackImp extends AbsBluetoothGattCallback {

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // During an update, changes are dropped here after the base callback has already seen
        // them.
        if (OtaFlag.getInstance().isUpdating()) return;
        EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Status 0 is BluetoothGatt.GATT_SUCCESS; any other status is reported as a failure.
        OtaFlag.getInstance().notifyResult(status == 0);
    }
}
