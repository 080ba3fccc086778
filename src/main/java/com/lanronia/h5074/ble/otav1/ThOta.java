/*
 * Owns the transfer engine for one firmware update and routes GATT write callbacks into it. init
 * creates an OtaManager whose rebooting callback sets the rebooting flag. start and
 * onCharacteristicWrite do nothing until init. stop ends any run and drops the engine, so
 * isRunning tells whether init ran without a later stop.
 */
package com.lanronia.h5074.ble.otav1;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.File;

public class ThOta {
    private IOtaOp otaOp;
    private boolean rebooting;

    private void setRebooting() {
        rebooting = true;
    }

    public boolean isRunning() {
        return otaOp != null;
    }

    public boolean isRebooting() {
        return rebooting;
    }

    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
        boolean result = (status == BluetoothGatt.GATT_SUCCESS);
        if (otaOp != null) {
            otaOp.otaCommResult(result);
        }
    }

    public void init() {
        otaOp = new OtaManager(this::setRebooting);
    }

    public void stop() {
        if (otaOp != null) {
            otaOp.stopOta();
        }
        otaOp = null;
    }

    public void start(File file) {
        if (otaOp != null) {
            otaOp.startOta(file);
        }
    }
}
