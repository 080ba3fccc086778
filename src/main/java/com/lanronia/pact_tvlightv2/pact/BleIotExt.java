/*
 * Connection details stored in a device's settings JSON.
 */
package com.lanronia.pact_tvlightv2.pact;

import androidx.annotation.Keep;

@Keep
public class BleIotExt {
    public String address;
    public String bleName;
    public String wifiMac;
    public String topic;
}
