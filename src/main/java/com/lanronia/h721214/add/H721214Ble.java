/*
 * Supplies AbsBle with the BLE pieces for these models: single and multiple command channels on
 * the same service, a notify handler, and the GATT callback, with heartbeat turned off.
 */
package com.lanronia.h721214.add;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;

public class H721214Ble extends AbsBle {
    public static H721214Ble INSTANCE = Builder.INSTANCE;

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    @Override
    protected AbsMultipleBleComm createMultipleBleComm() {
        return new BleMultiComm();
    }

    @Override
    protected INotify createNotify() {
        return new BleNotifyComm();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    @Override
    protected boolean isHeartAvailable() {
        return false;
    }

    /**
     * Holder for the single instance, which is created when H721214Ble is first initialized and is
     * read through INSTANCE.
     */
    private static class Builder {
        private static H721214Ble INSTANCE = new H721214Ble();
    }
}
