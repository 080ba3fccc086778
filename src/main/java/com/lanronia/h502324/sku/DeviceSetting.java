/*
 * Holds a device's settings read from JSON, where the arming state stays private and counts as on
 * only when it equals 1.
 */
package com.lanronia.h502324.sku;

import androidx.annotation.Keep;

@Keep
public class DeviceSetting {
    public String sku;
    public String device;

    public String deviceName;
    public String versionSoft;
    public String versionHard;
    int battery;
    String header = "1";
    private int armingState;

    String getHeader() {
        return header;
    }

    boolean isArmingOn() {
        return armingState == 1;
    }

    void setArming(int armingState) {
        this.armingState = armingState;
    }
}
