/*
 * Ble is the one shared connection object for this device package. It plugs this package's comm
 * objects and GATT callback into AbsBle and decides when the heartbeat may run.
 */
package com.lanronia.h613839.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {

    /**
     * Holder class: its static field is read once, when Ble's own public static field is
     * initialized, so every caller shares a single Ble.
     */
    private static class Builder {
        private static Ble instance = new Ble();
    }

    public static Ble instance = Builder.instance;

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

    /**
     * Either the updating flag or the rebooting flag makes the heartbeat available without
     * checking anything else; otherwise the answer comes from isMultipleReady().
     */
    @Override
    protected boolean isHeartAvailable() {
        if(UtilFlag.instance.isFlagSet("key_flag_updating")){
            return true;
        }
        if(UtilFlag.instance.isFlagSet("key_flag_rebooting")){
            return true;
        }
        return isMultipleReady();
    }
}
