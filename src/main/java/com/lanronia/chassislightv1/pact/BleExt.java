/*
 * Bluetooth address, name and ic count read from a device's settings JSON.
 */
package com.lanronia.chassislightv1.pact;

import androidx.annotation.Keep;

@Keep
public class BleExt {
    public int ic;
    public String address;
    public String bleName;
}
