/*
 * GATT callback that turns characteristic notifications into EventCharacteristicChange events,
 * tagged with their service and characteristic UUIDs, except while an OTA update is running. It
 * also reports each write result to OtaFlag.
 */
package com.lanronia.h7024.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

import java.util.UUID;

public class GattCallbackImp extends AbsBluetoothGattCallback {

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The base handling runs first, even while an update is in progress.
        super.onCharacteristicChanged(gatt, characteristic);

        if (!OtaFlag.getInstance().isUpdating()) {
            UUID sUuid = characteristic.getService().getUuid();
            UUID cUuid = characteristic.getUuid();
            EventCharacteristicChange.post(sUuid, cUuid, characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // True only for GATT_SUCCESS; any other status counts as a failed write.
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
