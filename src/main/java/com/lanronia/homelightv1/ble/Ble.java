/*
 * Supplies the home light's Bluetooth layer as one shared AbsBle: it plugs this module's GATT
 * callback, single and multiple write channels and notify handler into the base class, and decides
 * when the heartbeat counts as available.
 */
package com.lanronia.homelightv1.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Taken from the nested holder's static field, so the single Ble is built during class
     * initialisation.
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
    protected boolean isHeartAvailable() {
        // Either the updating or the rebooting flag makes this true at once; only with both off
        // does it fall back to isMultipleReady().
        if (UtilFlag.instance.isFlagOn("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagOn("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }
}
