/*
 * Single-device BLE connection for this light. It plugs BleComm and GattCallbackImp into the
 * AbsBle base class and decides when heartbeats may run.
 */
package com.lanronia.h6001.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle{
    /**
     * Private constructor plus a holder class: the one instance is created when Builder is first
     * loaded, and instance exposes it.
     */
    private Ble(){}
    private static class Builder{
        private static Ble instance = new Ble();
    }

    public static Ble instance = Ble.Builder.instance;


    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    /**
     * Heartbeats are allowed while the updating or rebooting flag is on; otherwise the result of
     * isMultipleReady decides.
     */
    @Override
    protected boolean isHeartAvailable() {
        boolean updating = UtilFlag.instance.isFlagOn("key_flag_updating");
        if (updating){
            return true;
        }
        boolean rebooting = UtilFlag.instance.isFlagOn("key_flag_rebooting");
        if (rebooting){
            return true;
        }
        return isMultipleReady();
    }
}
