/*
 * BLE address and name parsed from a device's settings JSON.
 */
package com.lanronia.tvlightv1.pact;

import androidx.annotation.Keep;

@Keep
public class BleExt {
    public String address;
    public String bleName;
}
