/*
 * Bluetooth entry point for this device. One shared instance supplies the base class with this
 * device's single and multiple communication channels and its GATT callback. It also decides when
 * the heartbeat may run.
 */
package com.lanronia.h73101217.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * The nested holder's static field creates the one instance; the private constructor stops any
     * other from being made.
     */
    public static Ble instance = Ble.Builder.singleton;

    private static class Builder {
        private static Ble singleton = new Ble();
    }

    private Ble() {
    }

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
        // The heartbeat is allowed while the updating or rebooting flag is set, or once the
        // multiple channel is ready; in every other case it is refused.
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return true;
        }
        if (isMultipleReady()) {
            return true;
        }
        return false;
    }


}
