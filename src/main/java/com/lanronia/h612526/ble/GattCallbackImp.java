/*
 * Bridges Android GATT callbacks to the app. Characteristic notifications are forwarded on the
 * EventBus only while no OTA update runs, and every write outcome is reported to OtaFlag as a
 * success or failure flag.
 */
package com.lanronia.h612526.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

public class GattCallbackImp extends AbsBluetoothGattCallback
{
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        super.onCharacteristicChanged(gatt, characteristic);
        // During an OTA update, notifications go only to the superclass and are not posted to the
        // rest of the app.
        if (!OtaFlag.getInstance().isUpdating())
        {
            EventCharacteristicChange.post(characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Any status other than GATT_SUCCESS is reported as a failure.
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
