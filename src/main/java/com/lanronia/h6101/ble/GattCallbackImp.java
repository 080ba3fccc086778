/*
 * Forwards each characteristic change as an EventCharacteristicChange carrying its service UUID,
 * characteristic UUID and value. Changes that arrive while an OTA update is running are dropped.
 * Every write completion, whether or not an update is running, reports success or failure to
 * OtaFlag.
 */
package com.lanronia.h6101.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        if (OtaFlag.getInstance().isUpdating()) {
            //升级过程中，屏蔽读取到的数据
            return;
        }
        EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Only GATT_SUCCESS counts as success; any other status reports failure.
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
