/*
 * Adds the address and bleName fields to the base settings; BarbecuerModel reads both.
 */
package com.lanronia.pact_bbqv1.model;

import com.lanronia.base2home.main.AbsDeviceSettings;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DeviceSettings extends AbsDeviceSettings {
    public String address;
    public String bleName;
}
