/*
 * Device settings parsed from JSON: BLE address, name and topic for the dialogs, Wi-Fi versions
 * for level checks, and ic for graffiti resizing.
 */
package com.lanronia.dreamcolorlightv1.pact.bleiot;

import androidx.annotation.Keep;

@Keep
public class BleIotExt {
    public String address;
    public String bleName;
    public String topic;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public String wifiMac;
    public int ic;
}
