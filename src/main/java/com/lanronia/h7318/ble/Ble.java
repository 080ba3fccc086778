/*
 * Singleton that supplies this device's single-packet and multi-packet communication objects and
 * GATT callback to the AbsBle base. It also decides when the heartbeat may run.
 */
package com.lanronia.h7318.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Taken from the nested holder, so the one Ble object is created once, when Ble is first
     * initialised.
     */
    public static Ble instance = Builder.instance;
    private static class Builder {
        private static Ble instance = new Ble();
    }
    /**
     * The private constructor keeps Ble.instance the only object of this class.
     */
    private Ble(){}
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

    @Override
    protected boolean isHeartAvailable() {
        if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }
}
