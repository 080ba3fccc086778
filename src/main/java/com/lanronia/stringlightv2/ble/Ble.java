/*
 * The process-wide BLE entry point, which gives the base AbsBle this light's single-device comm,
 * multi-device comm, notification handler and GATT callback. Callers share the one object in
 * Ble.instance, which is taken from a holder class.
 */
package com.lanronia.stringlightv2.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle{

    public static Ble instance = Builder.instance;
    private static class Builder{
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
        // While either the updating or the rebooting flag is set, the heartbeat counts as
        // available even if the multi-device link is not ready. Otherwise it follows
        // isMultipleReady.
        if(UtilFlag.INSTANCE.hasFlag("key_flag_updating")){
            return true;
        }
        if (UtilFlag.INSTANCE.hasFlag("key_flag_rebooting")) {
            return true;
        }

        return isMultipleReady();
    }
}
