/*
 * BLE entry point for this light. A single instance is held through a private constructor and a
 * holder class, and it supplies the single-connection comm, the multi-packet comm, the notify
 * parser set and the GATT callback that the base AbsBle uses. The heartbeat is allowed during
 * updating or rebooting, and otherwise only when the multi-packet channel is ready.
 */
package com.lanronia.h6182.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Holder idiom: Builder's static field makes the one Ble on class initialisation, and the
     * private constructor stops any other instance.
     */
    public static Ble instance = Ble.Builder.instance;

    private Ble() {
    }

    private static class Builder {
        private static Ble instance = new Ble();
    }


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

    /**
     * The flag checks come first, so during an update or a reboot the heartbeat runs even when
     * isMultipleReady() would return false.
     */
    @Override
    protected boolean isHeartAvailable() {
        if(UtilFlag.instance.isFlagOn("key_flag_updating")){
            return true;
        }
        if(UtilFlag.instance.isFlagOn("key_flag_rebooting")){
            return true;
        }
        return isMultipleReady();
    }
}
