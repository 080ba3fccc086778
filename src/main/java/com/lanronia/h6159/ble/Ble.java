/*
 * Binds this light's Bluetooth stack to the shared base classes. The base class AbsBle calls the
 * factory methods here to get the single-link and multi-link channels, the notify parser and the
 * GATT callback. The one instance is built lazily by a nested holder class. The heartbeat is
 * allowed while the update or reboot flag is set, and otherwise only once multi-link is ready.
 */
package com.lanronia.h6159.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

/**
 * All callers share the single instance reached through bleInstance, because the constructor is
 * private.
 */
public class Ble extends AbsBle {

    /**
     * Reading Builder.instance here loads the holder class, so the Ble is created the first time
     * Ble itself is initialised.
     */
    public static Ble bleInstance = Builder.instance;

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    @Override
    protected AbsMultipleBleComm createMultipleBleComm() {
        return new MultipleBleComm();
    }

    @Override
    protected INotify createNotify() {
        return new BleNotifyComm();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    /**
     * Returns true while either the update or the reboot flag is set, so the heartbeat keeps
     * running through those phases even before multi-link reports ready.
     */
    @Override
    protected boolean isHeartAvailable() {
        if (UtilFlag.instance.hasFlag("key_flag_updating")) return true;
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) return true;
        return isMultipleReady();
    }

    private Ble() {
    }

    /**
     * Holder class that creates the instance once, under the JVM's class-initialisation rules.
     */
    private static class Builder {
        private static Ble instance = new Ble();
    }
}
