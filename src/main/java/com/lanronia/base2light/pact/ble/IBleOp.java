/*
 * Operations a BLE session offers: setting the result listener, starting communication with a
 * device, checking readiness, running controllers and tearing down; AbsBleOpV1 implements all of
 * them except getBle.
 */
package com.lanronia.base2light.pact.ble;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.base2light.ble.controller.AbsSingleController;

public interface IBleOp {
    void setOpResult(@NonNull IBleOpResult result);

    void beOpComm(BluetoothDevice bluetoothDevice);

    boolean isOpCommEnable();

    void executeMultiOp(AbsMultipleController controller);

    void executeMultiOpV1(AbsMultipleControllerV1 controller);

    void executeOp(AbsSingleController... controller);

    void destroy();

    AbsBle getBle();
}
