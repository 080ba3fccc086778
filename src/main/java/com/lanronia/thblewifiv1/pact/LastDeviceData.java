package com.lanronia.thblewifiv1.pact;

import androidx.annotation.Keep;

/**
 * Shape of the lastDeviceData JSON; defaults apply to fields absent from it.
 */
@Keep
public class LastDeviceData {
    public boolean online = false;
    /**
     * -100000 marks "no reading"; ThModel uses the same value when parsing fails.
     */
    public int tem = -100000;
    public int hum = -100000;
    public long lastTime = -1;
}
