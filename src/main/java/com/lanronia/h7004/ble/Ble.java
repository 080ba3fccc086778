/*
 * The single AbsBle for this device, built through a holder class. It supplies BleComm for the
 * service and characteristic, and GattCallbackImp for GATT callbacks.
 */
package com.lanronia.h7004.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {

    /**
     * Reading Builder.instance loads the holder, which calls the private constructor while Ble
     * itself is being initialized.
     */
    public static Ble instance = Builder.instance;

    private static class Builder {
        private static Ble instance = new Ble();
    }

    private Ble() {
    }

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }


    @Override
    protected boolean isHeartAvailable() {
        // The heartbeat is reported as available while the updating or rebooting flag is set, even
        // if isMultipleReady() is false.
        if (UtilFlag.INSTANCE.hasFlag("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.INSTANCE.hasFlag("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();

    }
}
