/*
 * JSON-parsed device settings: BLE address, advertised name, battery value.
 */
package com.lanronia.hollowlamp.pact.ble;

import androidx.annotation.Keep;

@Keep
public class BleExt {
    public String address;
    public String bleName;
    public int battery;
}
