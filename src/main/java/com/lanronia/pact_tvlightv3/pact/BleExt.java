/*
 * Device settings mapped from JSON, giving the light's BLE name and MAC address.
 */
package com.lanronia.pact_tvlightv3.pact;

import androidx.annotation.Keep;

@Keep
public class BleExt {
    public String bleName;  // 蓝牙名字
    public String address;  //蓝牙mac
}
