/*
 * Lets the settings screen drive its Bluetooth link through its lifecycle and send single
 * controller commands.
 */
package com.lanronia.h5074.chart;

import com.lanronia.h5074.ble.controller.IController;

public interface IDsBleController {
    void onConnectBle();

    void onResume();

    void onPause();

    void destroy();

    void sendCommand(IController controller);

    DeviceSettings getDeviceSettings();
}
