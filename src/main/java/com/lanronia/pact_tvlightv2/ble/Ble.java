/*
 * Single shared Bluetooth manager for the TV light. It plugs in this device's GATT callback, its
 * single and multi-packet comm channels and its notify parser. It decides when the heartbeat may
 * run. It also lets callers check whether a start-time or camera-check controller is still queued.
 */
package com.lanronia.pact_tvlightv2.ble;

import android.bluetooth.BluetoothGattCallback;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.comm.AbsBleComm;
import com.lanronia.base2light.ble.comm.AbsMultipleBleComm;
import com.lanronia.base2light.ble.comm.INotify;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.util.UtilFlag;

public class Ble extends AbsBle {
    /**
     * Taken from the nested holder when Ble is first loaded, so all callers share one instance.
     */
    public static Ble sharedInstance = Builder.instance;

    @Override
    protected BluetoothGattCallback createGattCallback() {
        return new GattCallbackImp();
    }

    @Override
    protected boolean isHeartAvailable() {
        // The heartbeat stays available while the updating or rebooting flag is set, even if the
        // multi-packet channel is not ready. Otherwise it depends on isMultipleReady.
        if (UtilFlag.instance.hasFlag("key_flag_updating")) {
            return true;
        }

        if (UtilFlag.instance.hasFlag("key_flag_rebooting")) {
            return true;
        }

        return isMultipleReady();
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
        return new BleMultiComm();
    }

    @Override
    protected INotify createNotify() {
        return new BleNotifyComm();
    }
    /**
     * 校验启动时间查询控制器是否存在
     *
     * @return 存在为true, 不存在为false
     */
    public boolean containsStartTimeController() {
        // Scans the pending controller queue of the single comm channel and returns true as soon
        // as any queued controller is a StartTimeController.
        for (AbsSingleController controller : bleComm.controllerQueue) {
            if (controller instanceof StartTimeController) return true;
        }
        return false;
    }

    /**
     * 校验摄像头检查控制器是否存在
     * @return 存在为true 不存在为false
     */
    public boolean containsCheckCameraController() {
        // Same queue scan as containsStartTimeController, matching CheckCameraController instead.
        for (AbsSingleController controller : bleComm.controllerQueue) {
            if (controller instanceof CheckCameraController) {
                return true;
            }
        }
        return false;
    }

}
