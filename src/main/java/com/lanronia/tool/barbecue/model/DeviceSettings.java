/*
 * Device settings that add the BLE name and address read by BarbecuerModel.
 */
package com.lanronia.tool.barbecue.model;

import com.lanronia.base2home.main.AbsDeviceSettings;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DeviceSettings extends AbsDeviceSettings {
    public String bleName;
    public String address;

}
