/*
 * Binding data for BLE-plus-IoT devices: the Wi-Fi bind fields plus topic and ic.
 */
package com.lanronia.hollowlamp.pact;

import androidx.annotation.Keep;

@Keep
public class BleIotExt extends BleWifiBindExt{
    public String topic;
    public int ic;
}
