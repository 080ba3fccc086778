/*
 * Shared BLE entry point for this light. It plugs in the single-connection and multi-connection
 * comm classes and the GATT callback from this package.
 */
package com.lanronia.barelightv1.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    private static class Builder {
        private static Ble instance = new Ble();
    }

    /**
     * The one shared instance; BleCommDialog.getBle returns it.
     */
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
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    /**
     * Keeps the heartbeat available while the updating or rebooting flag is set, whether or not
     * the multi-connection is ready. Otherwise the result follows isMultipleReady.
     */
    @Override
    protected boolean isHeartAvailable() {
        boolean updating = UtilFlag.instance.isFlagSet("key_flag_updating");
        if (updating) {
            return true;
        }
        boolean rebooting = UtilFlag.instance.isFlagSet("key_flag_rebooting");
        if (rebooting) {
            return true;
        }
        return isMultipleReady();
    }
}
