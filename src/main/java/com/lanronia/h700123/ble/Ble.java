/*
 * Single shared BLE controller for this light: it supplies the single-connection and
 * multiple-connection communication objects and the GATT callback that the base class uses, and
 * decides whether the heartbeat may run.
 */
package com.lanronia.h700123.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Filled from the holder class, so every caller shares one Ble; the private constructor blocks
     * other instances.
     */
    public static Ble instance = Builder.instance;

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    @Override
    protected AbsMultipleBleComm createMultipleBleComm() {
        return new BleMultiComm();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    /* A running firmware update or reboot counts as available without asking the connection. */
    @Override
    protected boolean isHeartAvailable() {
        if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
            return true;
        }
        // Otherwise the answer is isMultipleReady().
        return isMultipleReady();
    }

    private Ble() {
    }

    private static class Builder {
        private static Ble instance = new Ble();
    }
}
