/*
 * Device-wide BLE singleton for this light, created through a holder class, that hands AbsBle its
 * own single and multi-packet comm objects and its GATT callback, and decides when the heartbeat
 * may run.
 */
package com.lanronia.h6129.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    private Ble() {
    }

    private static class Builder {
        private static Ble instance = new Ble();
    }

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
        if (UtilFlag.instance.hasFlag("key_flag_updating")) return true;
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) return true;

        return isMultipleReady();
    }
}
