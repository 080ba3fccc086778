/*
 * BLE entry point for this device: wires the base AbsBle to BleComm, BleMultiComm, BleNotifyComm
 * and GattCallbackImp. Each factory returns a new object, and one shared instance is created in a
 * holder class.
 */
package com.lanronia.h7024.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.util.UtilFlag;

public class H7024Ble extends AbsBle {
    public static H7024Ble instance = Builder.instance;

    private static class Builder {
        private static H7024Ble instance = new H7024Ble();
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
     * While the updating or rebooting flag is set, the heartbeat counts as available without
     * checking the link; otherwise the result follows isMultipleReady.
     */
    @Override
    protected boolean isHeartAvailable() {
        // 升级或重启过程中直接返回true
        if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }
}
