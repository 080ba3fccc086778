/*
 * Process-wide BLE link for this device, created once through a nested holder class. It supplies
 * the package's GATT callback and its communication UUIDs. It reports heartbeats as available
 * during an update, during a reboot, while busy, or else when the base class is ready.
 */
package com.lanronia.h6101.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {

    private Ble() {
        super();
    }

    private static class Builder{
        private static Ble instance = new Ble();
    }

    /**
     * Read from the holder, so it refers to the single instance built in Builder.
     */
    public static Ble instance = Builder.instance;


    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    /**
     * While true, isHeartAvailable returns true no matter what isMultipleReady says.
     */
    public boolean busy;

    @Override
    protected boolean isHeartAvailable() {
        if(UtilFlag.instance.hasFlag("key_flag_updating")){
            return true;
        }
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return true;
        }
        if(busy){
            return true;
        }
        return isMultipleReady();
    }
}
