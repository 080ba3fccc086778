/*
 * Holds a device's BLE address, name and ic value, parsed from settings JSON.
 */
package com.lanronia.barelightv1.pact;

import androidx.annotation.Keep;

@Keep
public class BleExt {
    public int ic;
    public String address;
    public String bleName;
}
