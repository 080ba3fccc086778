/*
 * Bluetooth record reading driven by the ranges in a WaitingReadConfig.
 */
package com.lanronia.temhum.device;

public interface IDdBleController {
    void ignoreBleComm();

    void destroy();

    void toReadDataFromDevice(WaitingReadConfig waitingReadConfig);
}
