/*
 * Supplies the app's BLE entry point as one shared AbsBle, plugging in this package's single,
 * multiple and notify channels and its GATT callback through the factory overrides.
 */
package com.lanronia.bulblightstringv2.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {

    /**
     * Reading this field loads Builder, whose static initializer builds the one instance, so every
     * caller gets the same object.
     */
    public static Ble instance = Builder.singleton;

    Ble() {
    }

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
        // The heartbeat stays available while the updating or rebooting flag is set, even if the
        // multiple channel is not ready; otherwise it follows isMultipleReady.
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    private static class Builder {
        private static Ble singleton = new Ble();
    }
}
