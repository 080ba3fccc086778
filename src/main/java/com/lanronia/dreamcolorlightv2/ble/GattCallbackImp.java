/*
 * Routes GATT callbacks either to the OTA update flags or to the app-wide characteristic-change
 * event. While either OTA flag is active, notifications are kept off the event bus, and only the
 * V2 path receives them. Otherwise the service UUID, characteristic UUID and raw value are posted
 * as an EventCharacteristicChange. Write results and MTU changes are forwarded to the OTA flags
 * whether or not an update is running. Each override calls super first.
 */
package com.lanronia.dreamcolorlightv2.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.EventCharacteristicChange;
import com.lanronia.base2light.ble.ota.OtaFlag;
import com.lanronia.base2light.ble.ota.v2.OtaFlagV2;
import com.lanronia.ble.AbsBluetoothGattCallback;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;

class GattCallbackImp extends AbsBluetoothGattCallback {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Both OTA states are sampled once per notification, so the routing below uses a
        // consistent snapshot.
        boolean inOtaV0 = OtaFlag.getInstance().isUpdating();
        boolean inOtaV2 = OtaFlagV2.INSTANCE.isEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GattCallbackImp", "onCharacteristicChanged() inOtaV0 = " + inOtaV0 + " ; inOtaV2 = " + inOtaV2);
        }
        // During any OTA the notification never reaches EventCharacteristicChange. Only the V2
        // path gets it; under V0 alone it is dropped here.
        if (inOtaV0 || inOtaV2) {
            if (inOtaV2) {
                OtaFlagV2.INSTANCE.dispatchCharacteristicChanged(characteristic);
            }
            return;
        }
        // Listeners receive both UUIDs, so they can tell apart characteristics that share a UUID
        // under different services.
        UUID sUUID = characteristic.getService().getUuid();
        UUID cUUID = characteristic.getUuid();
        byte[] bytes = characteristic.getValue();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GattCallbackImp", "onCharacteristicChanged() value = " + BleUtil.bytesToHex(bytes));
        }
        EventCharacteristicChange.post(sUUID, cUUID, bytes);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Status 0 is BluetoothGatt.GATT_SUCCESS, so notifyResult receives true only for a
        // successful write. The raw status still goes to the V2 flag unchanged.
        OtaFlag.getInstance().notifyResult(status == 0);
        OtaFlagV2.INSTANCE.dispatchCharacteristicWrite(characteristic, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        // The new MTU and its status are passed only to the V2 OTA flag.
        OtaFlagV2.INSTANCE.dispatchMtuChanged(mtu, status);
    }
}
