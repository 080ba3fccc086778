/*
 * Singleton Bluetooth LE entry point for this device module. It gives the base AbsBle its
 * single-command and multiple-command communication objects and its GATT callback. It also answers
 * isHeartAvailable, which holds while an update or reboot flag is set and otherwise depends on
 * isMultipleReady.
 */
package com.lanronia.h6165.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

/**
 * Ble 对象
 */
public class Ble extends AbsBle {

    /**
     * Reading Builder.instance loads the holder class, which builds the one Ble through the
     * private constructor.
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

    /**
     * An update or reboot flag makes this true even when the multiple channel is not ready.
     */
    @Override
    protected boolean isHeartAvailable() {
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    private Ble() {
    }

    private static class Builder {
        private static Ble instance = new Ble();
    }



}
