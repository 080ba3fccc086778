/*
 * Forwards BLE notifications and write results to the rest of the app. While an OTA update is in
 * progress, characteristic changes are not posted as events. Every write result is reported to
 * OtaFlag, counting as success only when the status is GATT_SUCCESS.
 */
package com.lanronia.h721214.add;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        if (!OtaFlag.getInstance().isUpdating()) {
            // 正常运行
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(),
                    characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }

}
