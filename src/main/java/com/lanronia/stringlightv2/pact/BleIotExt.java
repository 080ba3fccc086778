/*
 * Adds the MQTT downstream topic to the Wi-Fi binding fields it inherits.
 */
package com.lanronia.stringlightv2.pact;

import androidx.annotation.Keep;

@Keep
public class BleIotExt extends BleWifiBindExt{
    public String topic;   //mqtt下发topic
}
