package com.lanronia.base2light.ac.adjust.iot;

import com.lanronia.base2light.ble.controller.AbsMode;

/**
 * What AbsIotAdjustAcV1 keeps of a Wi-Fi light (each module's IotInfo extends it): its sku and
 * name, the versions and Wi-Fi (topic) it reported, whether it is on, and its current mode.
 */
public class BaseIotInfoV1 {
    public String sku;
    public String deviceName;
    public String versionSoft;
    public String versionHard;
    public String wifiName;
    public boolean isOn;
    public AbsMode mode;
}
