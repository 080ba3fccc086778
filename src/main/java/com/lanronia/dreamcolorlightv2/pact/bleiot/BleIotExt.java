/*
 * Holds the device-settings JSON fields that the effect dialogs use to reach a device.
 */
package com.lanronia.dreamcolorlightv2.pact.bleiot;

import androidx.annotation.Keep;

@Keep
public class BleIotExt {
    public String address;
    public String bleName;
    public int pactType;
    public int pactCode;
    public String wifiMac;
    public String topic;

    //ic类型
    public int ic;
}
