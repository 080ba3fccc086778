/*
 * Supplies the device-specific parts that AbsBle builds: the single and multi-device
 * communicators, the notification handler and the GATT callback. Each factory method returns a new
 * object on every call. The shared Ble is exposed as instance and is created through the nested
 * Builder class.
 */
package com.lanronia.bulblightstringv1.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    public static Ble instance = Builder.instance;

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
        // The heartbeat counts as available while the updating or the rebooting flag is set, even
        // if the multi-device link is not ready. Otherwise the result follows isMultipleReady.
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
