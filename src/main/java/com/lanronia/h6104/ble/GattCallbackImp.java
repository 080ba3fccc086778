/*
 * Outside an OTA update, republishes each characteristic notification with its service UUID,
 * characteristic UUID and value. It also passes the outcome of every write to the OTA flag.
 */
package com.lanronia.h6104.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        super.onCharacteristicChanged(gatt, characteristic);
        // While OtaFlag reports an update in progress, notifications are not posted as
        // EventCharacteristicChange.
        if (!OtaFlag.getInstance().isUpdating()) {
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Any status other than GATT_SUCCESS counts as a failed write.
        boolean result = status == BluetoothGatt.GATT_SUCCESS;
        OtaFlag.getInstance().notifyResult(result);
    }
}
