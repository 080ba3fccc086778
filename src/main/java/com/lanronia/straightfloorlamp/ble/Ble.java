/*
 * Provides the lamp's single BLE manager, plugging this device's command, multi-packet,
 * notification and GATT callback implementations into the shared AbsBle base through its factory
 * hooks.
 */
package com.lanronia.straightfloorlamp.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Filled from the lazily initialised holder class when Ble is first loaded; callers such as
     * BleCommDialog read it directly.
     */
    public static Ble instance;

    static {
        instance = Builder.instance;
    }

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

    /**
     * Reports the heartbeat as usable while an update or reboot flag is set, and otherwise only
     * once the multi-packet channel is ready.
     */
    @Override
    protected boolean isHeartAvailable() {
        if (UtilFlag.instance.isFlagSet("key_flag_updating"))
            return true;
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting"))
            return true;
        return isMultipleReady();
    }

    private static class Builder {
        private static Ble instance = new Ble();
    }
}
