package com.solritor.lightbelt.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.ble.AbsBluetoothGattCallback;
import com.solritor.lightbelt.file.ota.OtaFlag;
import com.solritor.lightbelt.light.event.EventCommResult;
import com.solritor.lightbelt.light.event.EventNotifyResult;

/**
 * The GATT callback of this module's lights: notifications (frames starting 0xEE) go to the
 * notify parsers, every other frame (answers to single and multi-packet commands) to the command
 * queues; each write result goes to the OTA flow.
 */
public class LightGattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        byte[] value = characteristic.getValue();
        if (value == null || value.length == 0) {
            return;
        }
        if (value[0] == (byte) 0xEE) {
            EventNotifyResult.sendEventNotifyResult(value);
        } else {
            EventCommResult.sendEventCommResult(value);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
