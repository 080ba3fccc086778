/*
 * Holds the device identity from the base class plus a scene type and two timer records.
 */
package com.lanronia.h6182.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.ble_iot.BaseBleIotInfo;

public class BleInfo extends BaseBleIotInfo {
    public int sceneType;
    public TimerInfo timerOn;
    public TimerInfo timerOff;

    BleInfo(String sku, String device, String deviceName, String bleName, String ble, String version,
            String hardVersion, String softVersion) {
        super(sku, device, deviceName, bleName, ble, version, hardVersion, softVersion);
        // Both timers start as new objects, so they are never null after construction.
        timerOn = new TimerInfo();
        timerOff = new TimerInfo();
    }
}
