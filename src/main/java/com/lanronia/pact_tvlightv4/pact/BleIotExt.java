/*
 * Holds the BLE name, address, IoT topic and Wi-Fi MAC parsed from device settings.
 */
package com.lanronia.pact_tvlightv4.pact;

import androidx.annotation.Keep;

@Keep
public class BleIotExt {
    public String bleName;
    public String address;
    public String topic;
    public String wifiMac;
}
