/*
 * Routes GATT callbacks to either OTA handling or the app's normal event flow. While v2 OTA is
 * enabled, characteristic changes go to the v2 OTA dispatcher. During a v0-only update they are
 * dropped. Otherwise they are posted as EventCharacteristicChange with the service UUID,
 * characteristic UUID and raw value. Write results and MTU changes always go to the OTA helpers,
 * whether or not an update is running.
 */
package com.lanronia.dreamcolorlightv1.ble;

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
        // Both flags are read once, so the log line and the branch see the same values.
        boolean inOtaV0 = OtaFlag.getInstance().isUpdating();
        boolean inOtaV2 = OtaFlagV2.INSTANCE.isEnabled();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GattCallbackImp", "onCharacteristicChanged() inOtaV0 = " + inOtaV0 + " ; inOtaV2 = " + inOtaV2);
        }
        // During either kind of OTA, notifications never reach EventCharacteristicChange, so the
        // normal parsers see no update traffic.
        if (inOtaV0 || inOtaV2) {
            if (inOtaV2) {
                OtaFlagV2.INSTANCE.dispatchCharacteristicChanged(characteristic);
            }
            return;
        }
        UUID serviceUuid = characteristic.getService().getUuid();
        UUID characteristicUuid = characteristic.getUuid();
        byte[] value = characteristic.getValue();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GattCallbackImp", "onCharacteristicChanged() value = " + BleUtil.bytesToHex(value));
        }
        EventCharacteristicChange.post(serviceUuid, characteristicUuid, value);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Every write result goes to both OTA helpers, with success meaning GATT_SUCCESS; they are
        // called on each write.
        OtaFlag.getInstance().notifyResult(status == BluetoothGatt.GATT_SUCCESS);
        OtaFlagV2.INSTANCE.dispatchCharacteristicWrite(characteristic, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        // Every MTU change goes to the v2 OTA helper along with its status.
        OtaFlagV2.INSTANCE.dispatchMtuChanged(mtu, status);
    }
}
