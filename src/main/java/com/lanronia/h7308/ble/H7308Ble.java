/*
 * Singleton BLE entry point for this device: it wires the base AbsBle to this device's BleComm
 * UUIDs and GattCallbackImp, and decides when the heartbeat is allowed.
 */
package com.lanronia.h7308.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class H7308Ble extends AbsBle {
    /**
     * The holder class gives one instance, created when this class initializes; the private
     * constructor blocks other instances.
     */
    public static H7308Ble instance = Builder.instance;

    private static class Builder {
        private static H7308Ble instance = new H7308Ble();
    }

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    @Override
    protected boolean isHeartAvailable() {
        // The heartbeat counts as available while either the updating flag or the rebooting flag
        // is on; with both off it returns false.
        if (UtilFlag.instance.isFlagOn("key_flag_updating")) {
            return true;
        }
        return UtilFlag.instance.isFlagOn("key_flag_rebooting");
    }

    private H7308Ble() {
    }
}
