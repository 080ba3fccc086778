/*
 * Settings-side Bluetooth contract tied to the screen lifecycle, plus sending single controller
 * commands.
 */
package com.lanronia.h5072.chart;

import com.lanronia.h5072.ble.controller.IController;

public interface IDsBleController {
    DeviceSettings getDeviceSettings();

    void onPause();

    void onResume();

    void onConnectBle();

    void destroy();

    void sendCommand(IController iController);
}
