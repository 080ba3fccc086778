/*
 * GATT callback that forwards characteristic notifications as EventCharacteristicChange events and
 * reports each write outcome to OtaFlag; the base callback runs first in both methods.
 */
package com.lanronia.pact_tvlightv3.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        OtaFlag otaFlag = OtaFlag.getInstance();
        // Notifications are dropped while OtaFlag reports an update in progress, so no change
        // event is posted during one.
        if (otaFlag.isUpdating()) {
            return;
        }

        EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        OtaFlag otaFlag = OtaFlag.getInstance();
        // Runs on every write, whether or not an update is in progress; any status other than
        // GATT_SUCCESS is reported as false.
        otaFlag.notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
