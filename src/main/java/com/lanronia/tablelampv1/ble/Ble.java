/*
 * Sets up the lamp's BLE stack by giving the base class its single-packet comm, multi-packet comm,
 * notification handler and GATT callback. It also exposes one shared instance, which is created in
 * the nested holder class and copied into shared during static initialization.
 */
package com.lanronia.tablelampv1.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    public static Ble shared = Builder.instance;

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

    /**
     * Heartbeats are allowed whenever the updating or rebooting flag is set, even if the
     * multi-packet channel is not ready. Otherwise they wait until isMultipleReady() returns true.
     */
    @Override
    protected boolean isHeartAvailable() {
        if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    private static class Builder {
        private static Ble instance = new Ble();
    }
}
