/*
 * JSON-parsed device settings that add an address and a BLE name to the base fields.
 */
package com.lanronia.bbqmulti.model;

import com.lanronia.base2home.main.AbsDeviceSettings;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DeviceSettings extends AbsDeviceSettings {
    public String address;
    public String bleName;
}
