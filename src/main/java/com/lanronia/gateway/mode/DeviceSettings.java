/*
 * Plain settings record for a device: names, gateway hardware and software versions, battery level
 * and push flag, parsed from JSON by LeakDeviceExtWrapper.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DeviceSettings {
    public String sku;
    public String device;
    public String deviceName;
    public String gatewayVersionHard;
    public String gatewayVersionSoft;
    public String header;
    public int battery;
    public boolean openPush;
}
