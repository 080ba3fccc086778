/*
 * Provides the single BLE object for this device, wiring in GattCallbackImp and BleComm. The
 * private constructor leaves instance as the only copy made here.
 */
package com.lanronia.h7017.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class H7017Ble extends AbsBle {
    private H7017Ble() {
    }

    @Override
    protected boolean isHeartAvailable() {
        // The heartbeat counts as available while either the updating flag or the rebooting flag
        // is set, and unavailable otherwise.
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return true;
        }
        return UtilFlag.instance.hasFlag("key_flag_rebooting");
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    private static class Builder {
        private static H7017Ble instance = new H7017Ble();
    }

    public static H7017Ble instance = Builder.instance;
}
