/*
 * Plain data read by AbsItem: name, address and BLE name for matching, battery, warning limits and
 * calibration offsets.
 */
package com.lanronia.thblewifiv1.pact;

import androidx.annotation.Keep;

@Keep
public class Ext {
    public String deviceName;
    public String address;
    public String bleName;
    public int battery;

    public boolean temWarning;
    public int temMin;
    public int temMax;

    public boolean humWarning;
    public int humMin;
    public int humMax;

    public int temCali;
    public int humCali;
}
