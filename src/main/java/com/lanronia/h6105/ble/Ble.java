/*
 * Single BLE entry point for this device. Through factory methods it plugs the single and
 * multi-packet comm channels and the GATT callback into AbsBle, and it decides when the heartbeat
 * may run. The one instance is built in a nested holder class and is reached through the static
 * field.
 */
package com.lanronia.h6105.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Read from the holder at class initialization, so every caller shares the one object created
     * there.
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
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    @Override
    protected boolean isHeartAvailable() {
        // If the updating or rebooting flag is set, the heartbeat counts as available whatever the
        // multi-packet state is. Otherwise it follows super.isMultipleReady().
        if (UtilFlag.instance.hasFlag("key_flag_updating")) return true;
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) return true;
        return super.isMultipleReady();
    }

    /**
     * Private, so the holder's object is the only instance.
     */
    private Ble() {
    }

    private static class Builder {
        private static Ble instance = new Ble();
    }
}
