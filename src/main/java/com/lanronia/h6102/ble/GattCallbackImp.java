/*
 * Bridges GATT callbacks into the app. Characteristic notifications become
 * EventCharacteristicChange posts carrying the service UUID, characteristic UUID and value. Write
 * completions are reported to OtaFlag as success or failure. The base callback runs first in both
 * methods.
 */
package com.lanronia.h6102.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Notifications are dropped while OtaFlag reports an update in progress.
        if (!OtaFlag.getInstance().isUpdating()) {
            EventCharacteristicChange.post(characteristic.getService().getUuid(),
                    characteristic.getUuid(),
                    characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
