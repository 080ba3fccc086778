package com.lanronia.thmultiblev1.pact;

import androidx.annotation.Keep;

@Keep
public class LastDeviceData {
    // -100000 marks a value that has not been received yet
    public int tem = -100000;
    public int hum = -100000;
    /**
     * -1 means no time; bindModel requires a value above 0.
     */
    public long lastTime = -1;
}
