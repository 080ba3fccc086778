/*
 * Bluetooth manager singleton for this light. It supplies the base class with its
 * single-connection and multi-connection comm objects, a notify handler and a GATT callback. It
 * also decides whether the heartbeat may run.
 */
package com.lanronia.dreamcolorlightv2.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Read from the nested holder, whose static field is created when Builder is first loaded.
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
    protected INotify createNotify() {
        return new BleNotifyComm();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    @Override
    protected boolean isHeartAvailable() {
        // While the updating or rebooting flag is set the heartbeat is allowed whatever the
        // connection state; otherwise it depends on isMultipleReady.
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }
}
