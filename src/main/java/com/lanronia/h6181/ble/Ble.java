/*
 * Supplies the one shared BLE manager for this device: the base class obtains its single-command
 * channel, its multi-packet channel and its GATT callback from the factory methods here, and asks
 * isHeartAvailable whether heartbeats may run.
 */
package com.lanronia.h6181.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    public static Ble INSTANCE = Builder.INSTANCE;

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

    /**
     * Heartbeats are allowed while the updating or rebooting flag is set, or once the multi-packet
     * channel reports ready; otherwise this returns false.
     */
    @Override
    protected boolean isHeartAvailable() {
        if (UtilFlag.INSTANCE.isFlagSet("key_flag_updating")) return true;
        if (UtilFlag.INSTANCE.isFlagSet("key_flag_rebooting")) return true;
        if (isMultipleReady()) return true;
        return false;
    }

    private Ble() {
    }

    private static class Builder {
        private static Ble INSTANCE = new Ble();
    }
}
