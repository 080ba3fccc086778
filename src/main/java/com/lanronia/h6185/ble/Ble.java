/*
 * Device-specific BLE entry point. It is a singleton that supplies the shared base class with this
 * device's single-command channel, multi-packet channel and GATT callback, and it decides whether
 * heartbeats may run. An update or reboot flag forces heartbeats on. Otherwise the readiness of
 * the multi-packet channel decides.
 */
package com.lanronia.h6185.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Read from the holder class, so the single instance is built when Builder is first loaded.
     */
    public static Ble instance = Builder.instance;

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    @Override
    protected AbsMultipleBleComm createMultipleBleComm() {
        return new MultipleBleComm();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    @Override
    protected boolean isHeartAvailable() {
        // An update or reboot in progress keeps heartbeats allowed even when the multi-packet
        // channel is not ready.
        if (UtilFlag.instance.isFlagOn("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagOn("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    /**
     * Private, so Ble.instance stays the only instance.
     */
    private Ble() {}

    private static class Builder {
        private static Ble instance = new Ble();
    }
}
