package com.lanronia.straightfloorlamp.pact;

import androidx.annotation.Keep;

@Keep
public class BleIotExt {
    /**
     * iot topic.
     */
    public String topic;
    /**
     * mac of ble.
     */
    public String address;
    /**
     * name of ble.
     */
    public String bleName;
    /**
     * ic value, checked against DIY graffiti effects.
     */
    public int ic;
    /**
     * wifi mac of the device.
     */
    public String wifiMac;
}
