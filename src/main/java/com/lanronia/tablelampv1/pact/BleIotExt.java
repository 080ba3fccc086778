/*
 * Connection details parsed from a device's settings JSON; the effect dialogs are launched with
 * its address, bleName and topic.
 */
package com.lanronia.tablelampv1.pact;

import androidx.annotation.Keep;

@Keep
public class BleIotExt {
    public String address;
    public String bleName;
    public String wifiMac;
    public String topic;
}
