/*
 * Adds single-controller handling to the BLE channel contract: start, add, remove by command type,
 * send an extra controller, and move to the next.
 */
package com.lanronia.base2light.ble.comm;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public interface ISingleBleComm extends IBleComm {
    void startController(AbsSingleController... controllers);

    void addControllers(AbsSingleController... controllers);

    void removeController(byte cmdType);

    void sendExtController(AbsSingleController controller);

    void startNext();
}
