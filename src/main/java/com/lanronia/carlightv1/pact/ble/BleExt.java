/*
 * BLE address and device name, parsed from a device's settings JSON by the effect operations.
 */
package com.lanronia.carlightv1.pact.ble;

import androidx.annotation.Keep;

@Keep
public class BleExt {
    public String address;
    public String bleName;
}
