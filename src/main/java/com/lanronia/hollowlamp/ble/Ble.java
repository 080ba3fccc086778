/*
 * Ble is the lamp's shared BLE object. Its create overrides give the AbsBle base this lamp's
 * single-command, multi-packet, notification and GATT-callback objects.
 */
package com.lanronia.hollowlamp.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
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

    @Override
    protected INotify createNotify() {
        return new BleNotifyComm();
    }

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    /**
     * Returns true while the updating flag or the rebooting flag is set, whatever
     * isMultipleReady() says. Only when both flags are clear does the multiple channel's readiness
     * decide.
     */
    @Override
    protected boolean isHeartAvailable() {
        if (UtilFlag.instance.getFlag("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.getFlag("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    /**
     * Holder whose static field is created when Builder is first touched. That happens as soon as
     * the public instance field below is initialized with Ble itself.
     */
    private static class Builder {
        private static Ble instance = new Ble();
    }

    public static Ble instance = Ble.Builder.instance;
}
