/*
 * Holds the BLE address and name, IoT topic and Wi-Fi MAC.
 */
package com.lanronia.bulblightv3.pact;

import androidx.annotation.Keep;

@Keep
public class BleIotExt {
    public String address;
    public String bleName;
    public String topic;
    public String wifiMac;
}
