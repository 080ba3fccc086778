/*
 * Holds the single BLE stack for this device type. It plugs in the single and multiple comm
 * channels, the notify handler and the GATT callback. The heartbeat check passes while the
 * updating or rebooting flag is set, and otherwise follows isMultipleReady().
 */
package com.lanronia.pickupbox.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Reads the holder's static field, so the one Ble instance is created when this class is
     * initialized.
     */
    public static Ble instance = Builder.holder;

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
        if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    private static class Builder {
        private static final Ble holder = new Ble();
    }

}
