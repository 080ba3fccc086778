/*
 * Provides the one shared AbsBle instance for this light, supplying its single-device and
 * multi-device comm objects and its GATT callback. The heartbeat is allowed while UtilFlag has the
 * updating or rebooting flag set, or while the multiple channel is ready.
 */
package com.lanronia.bulblightv2.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    @Override
    protected AbsMultipleBleComm createMultipleBleComm() {
        return new BleMultiComm();
    }

    /**
     * Read from the nested holder, so the one Ble is created when that holder class is first
     * initialized.
     */
    public static Ble instance = Builder.instance;

    private static class Builder {
        private static Ble instance = new Ble();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    @Override
    protected boolean isHeartAvailable() {
        boolean updating = UtilFlag.instance.isFlagSet("key_flag_updating");
        if (updating) {
            return true;
        }
        boolean rebooting=UtilFlag.instance.isFlagSet("key_flag_rebooting");
        if(rebooting){
            return true;
        }
        if (isMultipleReady()) {
            return true;
        }
        return false;
    }
}
