/*
 * GATT callback that forwards device notifications as events and reports write outcomes to the OTA
 * flag.
 */
package com.lanronia.h6001.ble;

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
        OtaFlag otaFlag = OtaFlag.getInstance();
        // Notifications are dropped while OtaFlag reports an update in progress; otherwise the
        // service UUID, characteristic UUID and raw value are posted as an
        // EventCharacteristicChange.
        if (!otaFlag.isUpdating()) {
            UUID serviceUuid = characteristic.getService().getUuid();
            UUID characteristicUuid = characteristic.getUuid();
            EventCharacteristicChange.post(serviceUuid, characteristicUuid, characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        OtaFlag otaFlag = OtaFlag.getInstance();
        // Each write reports a plain success or failure, true only for GATT_SUCCESS.
        otaFlag.notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }

}
