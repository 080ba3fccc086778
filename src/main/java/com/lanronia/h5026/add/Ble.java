/*
 * Singleton BLE client for this module. Its factory methods plug the module's single-device
 * channel, multi-device channel, notify parser and GATT callback into the AbsBle base. Heartbeats
 * count as available while an update or reboot flag is set; otherwise they count as available only
 * when the multi-device channel is ready.
 */
package com.lanronia.h5026.add;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {

    /**
     * Reads the nested holder's field. The JVM initializes that holder once, on first access, so
     * the private constructor runs only one time.
     */
    public static Ble instance = Builder.instance;

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    @Override
    protected AbsMultipleBleComm createMultipleBleComm() {
        return new MultipleBleComm();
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
        // Either flag alone makes the method return true, whether or not the multi-device channel
        // is ready.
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

    private Ble() {

    }

}
