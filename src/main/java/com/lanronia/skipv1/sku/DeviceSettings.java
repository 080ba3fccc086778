/*
 * Bind-time settings that add the BLE name and address to the base fields.
 */
package com.lanronia.skipv1.sku;

import androidx.annotation.Keep;

import com.lanronia.base2home.main.AbsDeviceSettings;

@Keep
public class DeviceSettings extends AbsDeviceSettings {
    public String bleName;
    public String address;
}
