/*
 * Lifecycle and connection hooks for a controller exposing its DeviceSettings.
 */
package com.lanronia.temhum.device;

public interface IDsBleController {
    void onResume();

    void onPause();

    void onConnectBle();

    void destroy();

    DeviceSettings getDeviceSettings();
}
