/*
 * Extends the base device extra info (sku, device id and name) with the doorbell's prompt
 * language, battery level, and Wi-Fi hardware and software versions.
 */
package com.lanronia.doorbell.pair.mode;

import androidx.annotation.Keep;

import com.lanronia.ap.model.AbsDeviceExtInfo;

@Keep
public class DoorbellDeviceExtInfo extends AbsDeviceExtInfo {
    String wifiVersionHard;
    String wifiVersionSoft;
    int battery;
    int promptLanguage;

    /**
     * Callers should note the parameter order: the software version comes before the hardware
     * version.
     */
    public DoorbellDeviceExtInfo(String sku, String device, String deviceName, int promptLanguage, int battery, String wifiVersionSoft, String wifiVersionHard) {
        super(sku, device, deviceName);
        this.promptLanguage = promptLanguage;
        this.battery = battery;
        this.wifiVersionHard = wifiVersionHard;
        this.wifiVersionSoft = wifiVersionSoft;
    }
}
