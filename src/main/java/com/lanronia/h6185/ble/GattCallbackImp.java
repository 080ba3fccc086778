/*
 * Bridges platform GATT callbacks into the app. Characteristic notifications become
 * EventCharacteristicChange posts unless an update is running, and every write completion reports
 * success or failure to OtaFlag.
 */
package com.lanronia.h6185.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // While OtaFlag reports an update, notifications are not forwarded on the normal event
        // path.
        if (!OtaFlag.getInstance().isUpdating()) {
            EventCharacteristicChange.post(characteristic.getService().getUuid(),characteristic.getUuid(),characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Only GATT_SUCCESS counts as success; any other status is reported as false.
        OtaFlag.getInstance().notifyResult(status==BluetoothGatt.GATT_SUCCESS);
    }
}
