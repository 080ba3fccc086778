/*
 * GATT callback for this device. Changed characteristic values are broadcast as
 * EventCharacteristicChange, carrying the service UUID, the characteristic UUID and the value.
 * Each write completion is reported to the firmware update flag.
 */
package com.lanronia.h73101217.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback {

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // While a firmware update is running, notifications are not broadcast, so normal handlers
        // never see update traffic.
        if (!OtaFlag.getInstance().isUpdating()) {
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Turns each write status into true or false, true only for GATT_SUCCESS.
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
