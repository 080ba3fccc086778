/*
 * Supplies this device's parts to the shared BLE base class: a GATT callback, a notification
 * handler, the single and multi-connection comm objects, and a heartbeat rule. One instance is
 * exposed through the static field, and callers can check whether a start-time or camera-check
 * controller is already queued on the single comm.
 */
package com.lanronia.pact_tvlightv4.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Set from the holder class while Ble itself is initialized, so every access sees the same
     * instance.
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
    protected boolean isHeartAvailable() {
        // While the update or reboot flag is set the heartbeat stays on regardless of
        // multi-connection readiness; otherwise readiness alone decides.
        if (UtilFlag.instance.isFlagSet("key_flag_updating")) {
            return true;
        }
        if (UtilFlag.instance.isFlagSet("key_flag_rebooting")) {
            return true;
        }
        return isMultipleReady();
    }

    @Override
    protected INotify createNotify() {
        return new BleNotifyComm();
    }

    public boolean hasStartTimeController() {
        // Linear scan of the single comm's queue by runtime type; returns on the first match.
        for (AbsSingleController controller : bleComm.controllerQueue) {
            if (controller instanceof StartTimeController) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCheckCameraController(){
        for (AbsSingleController controller : bleComm.controllerQueue) {
            if (controller instanceof CheckCameraController) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected AbsBleComm createBleComm() {
        return new BleComm();
    }

    @Override
    protected AbsMultipleBleComm createMultipleBleComm() {
        return new BleMultiComm();
    }
}
