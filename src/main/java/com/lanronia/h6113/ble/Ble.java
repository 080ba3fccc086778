/*
 * Supplies this device's Bluetooth access object as one shared instance, plugging its own
 * single-command channel, multiple-packet channel and GATT callback into the AbsBle base through
 * factory methods. Heartbeat is reported as available while the updating or rebooting flag is set;
 * otherwise it follows isMultipleReady.
 */
package com.lanronia.h6113.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Holder class: singleton is built when Builder is first loaded, so the private constructor
     * runs once.
     */
    private static class Builder {
        private static Ble singleton = new Ble();
    }

    public static Ble instance = Builder.singleton;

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
        // While the device is updating or rebooting, heartbeat is treated as available
        if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    private Ble() {
    }
}
