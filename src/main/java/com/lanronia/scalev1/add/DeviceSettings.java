/*
 * Adds the BLE address and advertised name to the base device settings; @Keep stops code shrinking
 * from removing or renaming these JSON-serialised fields.
 */
package com.lanronia.scalev1.add;

import androidx.annotation.Keep;

import com.lanronia.base2home.main.AbsDeviceSettings;

@Keep
public class DeviceSettings extends AbsDeviceSettings {

    public String address;
    public String bleName;
}
