/*
 * Plugs this light's BLE parts into AbsBle: each factory method returns a new BleComm,
 * BleMultiComm or GattCallbackImp, and isHeartAvailable decides whether heartbeats may run.
 */
package com.lanronia.pact_tvlightv3.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {

    /**
     * Filled from the nested holder when Ble is first initialized, so every caller shares this one
     * Ble.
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

    @Override
    protected boolean isHeartAvailable() {
        // Either flag alone yields true; only when both are clear does the answer fall to
        // isMultipleReady().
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
