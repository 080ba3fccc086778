/*
 * Bridges GATT callbacks into app events. Changed characteristic values are posted with their
 * service and characteristic UUIDs unless a firmware update is running. Every write result is
 * reported to the OTA flag as success or failure.
 */
package com.lanronia.h5026.add;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

import java.util.UUID;

public class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // While updating, no change events are posted, so ordinary listeners receive none of the
        // update traffic.
        if (!OtaFlag.getInstance().isUpdating()) {
            UUID serviceUuid = characteristic.getService().getUuid();
            UUID uuid = characteristic.getUuid();
            EventCharacteristicChange.post(serviceUuid, uuid, characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Any status other than GATT_SUCCESS is reported as a failure.
        boolean suc = status == BluetoothGatt.GATT_SUCCESS;
        OtaFlag.getInstance().notifyResult(suc);
    }
}
