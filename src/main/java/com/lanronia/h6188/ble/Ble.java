/*
 * Single BLE manager for this device, created once through a nested holder class; it supplies the
 * base with this device's BleComm, MultipleBleComm, BleNotifyComm and GATT callback.
 */
package com.lanronia.h6188.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    private static class Builder {
        private static Ble instance = new Ble();
    }

    public static Ble instance = Builder.instance;

    /**
     * Private, so the holder's object is the only instance.
     */
    private Ble() {
    }

    @Override
    protected AbsMultipleBleComm createMultipleBleComm() {
        return new MultipleBleComm();
    }

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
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
        // The heartbeat stays available during an update or a reboot, since those flags are
        // checked first; otherwise it depends on isMultipleReady.
        if (UtilFlag.instance.getFlag("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.getFlag("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }
}
