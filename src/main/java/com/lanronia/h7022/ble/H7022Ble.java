/*
 * BLE entry point for this device, used through one shared instance. It supplies the base class
 * with the main, multiple and notify channels and the GATT callback. isHeartAvailable is decided
 * from the update and reboot flags and the multiple channel's state.
 */
package com.lanronia.h7022.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class H7022Ble extends AbsBle {

    /**
     * Read from the holder class below, so the one instance is created when H7022Ble is first
     * initialized.
     */
    public static H7022Ble instance = Builder.instance;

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
        // If either flag is set the result is true whatever the channel state; otherwise the
        // result follows isMultipleReady.
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    private static class Builder {
        private static H7022Ble instance = new H7022Ble();
    }
}
