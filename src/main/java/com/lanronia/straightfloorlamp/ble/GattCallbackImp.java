/*
 * Routes GATT callbacks either to the app's normal event flow or to the V1 OTA handler.
 * Characteristic changes go to EventCharacteristicChange unless OTA is enabled, while writes and
 * MTU changes are always passed to OtaFlagV1; each override calls the base first.
 */
package com.lanronia.straightfloorlamp.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.v1.OtaFlagV1;
import com.lanronia.ble.AbsBluetoothGattCallback;

import java.util.UUID;

class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // While OTA is on, notifications bypass the normal event flow, so command replies are not
        // posted as events.
        if (!OtaFlagV1.instance.isEnabled()) {
            UUID service = characteristic.getService().getUuid();
            UUID chUuid = characteristic.getUuid();
            byte[] value = characteristic.getValue();
            // Posts the service UUID, characteristic UUID and raw value taken from the
            // characteristic.
            EventCharacteristicChange.post(service, chUuid, value);
        } else {
            OtaFlagV1.instance.notifyCharacteristicChanged(characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        OtaFlagV1.instance.notifyCharacteristicWrite(characteristic, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        OtaFlagV1.instance.notifyMtuChanged(mtu, status);
    }
}
