/*
 * Provides the device's single BLE object. It gives the AbsBle base this package's single-packet
 * and multi-packet communicators, notification parser and GATT callback, and decides when the
 * heartbeat may run.
 */
package com.lanronia.h6104.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    public static Ble instance;
    private Ble() {

    }

    static {
        instance = Builder.instance;
    }

    /**
     * The nested holder creates the one Ble object when it is first loaded, and the static block
     * copies it into the public instance field.
     */
    private static class Builder {
        private static Ble instance = new Ble();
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
    protected INotify createNotify() {
        return new BleNotifyComm();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    /**
     * The heartbeat stays available while the updating or rebooting flag is set, even if
     * multi-packet communication is not ready; otherwise readiness decides.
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

}
