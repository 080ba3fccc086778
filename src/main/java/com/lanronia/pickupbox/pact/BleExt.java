/*
 * Holds a device's Bluetooth name and address as public mutable fields.
 */
package com.lanronia.pickupbox.pact;

import androidx.annotation.Keep;

@Keep
public class BleExt {
    public String bleName;
    public String address;
}
