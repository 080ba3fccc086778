/*
 * Singleton BLE entry point for this light: it supplies the single-command and multi-command comm
 * channels and the GATT callback to the shared base, and decides when the heartbeat may run.
 */
package com.lanronia.h6127.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Set from the holder class, which builds the one instance with the private constructor the
     * first time Ble is used.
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
        // While an update or reboot flag is set the heartbeat stays available regardless;
        // otherwise it is available only when the multiple channel is ready.
        if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    private static class Builder {
        private static Ble instance = new Ble();
    }

    private Ble() {
    }
}
