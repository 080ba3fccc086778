/*
 * Relays BLE callbacks to the transfer driver held in otaOp. Write status becomes otaCommResult,
 * changed characteristic values become otaReceive replies, and MTU changes become otaMtuResult.
 * Read, descriptor and service-discovery callbacks do nothing.
 */
package com.lanronia.base2newth.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.lanronia.base2newth.IOta;
import com.solritor.base2app.infra.LogInfra;

public class ThOta implements IOta {
    private boolean rebooting;
    private IOtaOp otaOp;


    @Override
    public boolean inOta() {
        // Reports a transfer whenever a driver is held, whatever that driver's state.
        return otaOp != null;
    }

    @Override
    public boolean inRebotting() {
        return rebooting;
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Any status other than GATT_SUCCESS is passed on as a failed write.
        boolean isSuc = status == BluetoothGatt.GATT_SUCCESS;
        if (otaOp != null) {
            otaOp.otaCommResult(isSuc);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (otaOp != null) {
            otaOp.otaReceive(characteristic.getValue());
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("OtaManager", "onMtuChanged()" + mtu + " " + status);
        }

        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (otaOp != null) {
                otaOp.otaMtuResult(mtu);
            }
        } else {
            // A failed MTU change reports 20, so the driver starts at once with 18-byte packet
            // bodies instead of waiting for its fallback.
            if (otaOp != null) {
                otaOp.otaMtuResult(20);
            }
        }

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {

    }
}
