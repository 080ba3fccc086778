/*
 * Ties the chassis-light device to the shared BLE base class. It supplies the device's
 * single-packet comm, multi-packet comm and GATT callback, and decides when heartbeats may run.
 */
package com.lanronia.chassislightv1.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Taken from the holder class, so callers that read this field share one Ble.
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
        // While an update or reboot is in progress, the heartbeat stays allowed even if the
        // multi-packet channel is not ready yet.
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }
}
