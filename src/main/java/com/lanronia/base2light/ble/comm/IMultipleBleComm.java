/*
 * Adds to the BLE channel contract one start call for each multiple-controller family, the
 * original one and V1.
 */
package com.lanronia.base2light.ble.comm;

import com.lanronia.base2light.ble.controller.AbsMultipleController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;

public interface IMultipleBleComm extends IBleComm {
    void startMultiController(AbsMultipleController controller);

    void startMultiControllerV1(AbsMultipleControllerV1 controller);
}
