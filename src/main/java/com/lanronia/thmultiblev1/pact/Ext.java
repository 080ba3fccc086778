/*
 * Per-device extension data that AbsItem and MainItem read directly. It holds matching keys, group
 * order and role, calibration offsets, alarm thresholds and battery.
 */
package com.lanronia.thmultiblev1.pact;

import androidx.annotation.Keep;

@Keep
public class Ext {
    public String address;
    public String bleName;
    public String deviceName;
    public String pDevice;
    public int groupOrder;
    /**
     * AbsItem treats role 1 as indoor. Any other value shows the offline state instead of a
     * Bluetooth icon.
     */
    public int groupRole = 1;
    public int temCali;
    public int humCali;
    public int temMin;
    public int temMax;
    public int humMin;
    public int humMax;
    /**
     * updateView shows this value until a broadcast supplies a battery reading.
     */
    public int battery = 100;
    public boolean temWarning;
    public boolean humWarning;
}
