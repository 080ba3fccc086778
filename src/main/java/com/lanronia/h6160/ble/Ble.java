/*
 * Singleton BLE entry for this device. It plugs the device's comm, multi-device comm, notify
 * handler and GATT callback into AbsBle. submitControllers places a batch in BleComm's halfway
 * queue, which is served before the regular queue. The heartbeat counts as available while an
 * update or reboot flag is set, and otherwise follows multi-device readiness.
 */
package com.lanronia.h6160.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    private Ble() {
    }

    private static class Builder {
        /**
         * Holder-class instance; the public field copies it when Ble is initialized.
         */
        private static Ble instance = new Ble();
    }
    public static Ble instance = Builder.instance;

    public void submitControllers(AbsSingleController... controllers) {
        // The batch is dropped without notice when there is no comm yet, when the comm is not a
        // BleComm, or when the batch is null or empty. An empty batch therefore does not clear a
        // queue already pending.
        if (bleComm != null) {
            if (bleComm instanceof BleComm) {
                if (controllers != null && controllers.length > 0) {
                    ((BleComm) bleComm).setHalfwayControllers(controllers);
                }
            }
        }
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

    @Override
    protected boolean isHeartAvailable() {
        //检测是否在升级中
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return true;
        }
        //检测是否在重启中
        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return true;
        }

        // With neither flag set, availability depends only on the multi-device connection being
        // ready.
        return isMultipleReady();
    }
}
