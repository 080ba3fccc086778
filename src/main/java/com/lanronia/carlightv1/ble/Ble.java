/*
 * Binds the car-light Bluetooth layer to the shared AbsBle base. The single Ble.instance supplies
 * the single and multiple command channels and the GATT callback used here, and decides when the
 * heart check may run. Every dialog in this package returns Ble.instance from getBle.
 */
package com.lanronia.carlightv1.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Filled from the nested holder class when Ble is first initialised, so all callers share one
     * object.
     */
    public static Ble instance = Builder.instance;

    private static class Builder {
        private static Ble instance = new Ble();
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
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    @Override
    protected boolean isHeartAvailable() {
        // Either flag makes this true whether or not the multiple channel is ready; with neither
        // flag set, the answer is isMultipleReady().
        if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    @Override
    protected INotify createNotify() {
        return null;
    }
}
