package com.solritor.lightbelt.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.ble.AbsBluetoothGattCallback;
import com.solritor.lightbelt.file.ota.OtaFlag;
import com.solritor.lightbelt.light.event.EventCommResult;
import com.solritor.lightbelt.light.event.EventNotifyResult;

/**
 * The GATT callback of this module's lights: answers to commands (0xAA, 0x33) go to the command
 * queues, other frames to the notify parsers; each write result goes to the OTA flow.
 */
public class LightGattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        byte[] value = characteristic.getValue();
        if (value == null || value.length == 0) {
            return;
        }
        if (value[0] == (byte) 0xAA || value[0] == (byte) 0x33) {
            EventCommResult.sendEventCommResult(value);
        } else {
            EventNotifyResult.sendEventNotifyResult(value);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
    }
}
