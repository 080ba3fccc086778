/*
 * BLE address and name of a device, parsed from the device settings JSON.
 */
package com.lanronia.bulblightstringv1.pact.ble;

import androidx.annotation.Keep;

@Keep
public class BleExt {
    public String address;

    public String bleName;

}
