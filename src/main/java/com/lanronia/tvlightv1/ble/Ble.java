/*
 * Binds the shared BLE logic of AbsBle to this light by supplying the single and multiple comm
 * channels and the GATT callback, deciding when the heart check is available, and exposing one
 * shared instance.
 */
package com.lanronia.tvlightv1.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Reading Builder.instance makes the holder class create the one Ble object, which other
     * classes reach through this field.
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
        final String updating = "key_flag_updating";
        // Either flag makes the heart check available whatever the multi-device readiness is.
        if (UtilFlag.instance.hasFlag(updating)) {
            return true;
        }
        final String rebooting = "key_flag_rebooting";
        if (UtilFlag.instance.hasFlag(rebooting)) {
            return true;
        }
        return isMultipleReady();
    }

    private static class Builder {
        private static Ble instance = new Ble();
    }
}
