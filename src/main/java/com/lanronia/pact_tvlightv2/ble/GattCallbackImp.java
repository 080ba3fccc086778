/*
 * GATT callback that turns characteristic notifications into EventCharacteristicChange events and
 * reports each write outcome to OtaFlag.
 */
package com.lanronia.pact_tvlightv2.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.ble.AbsBluetoothGattCallback;

class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // While OtaFlag reports an update in progress, notifications are not reposted as events,
        // although the super call above still runs for them.
        if (!OtaFlag.getInstance().isUpdating()) {
            EventCharacteristicChange.post(
                characteristic.getService().getUuid(),
                characteristic.getUuid(),
                characteristic.getValue());
        }

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Every write result is reported, as true only for GATT_SUCCESS, whether or not an update
        // is running.
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }


}
