/*
 * Plain holder for a device's settings, stored as JSON; @Keep stops code shrinking from removing
 * or renaming the fields the JSON keys come from.
 */
package com.lanronia.thblev1.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public String deviceName;
    public int battery;
    public String bleSoftVersion;
    public String bleHardVersion;
    public String bleName;
    public String address;
    public boolean humWarning;
    public int humMin;
    public int humMax;
    public int humCali;
    public boolean temWarning;
    public int temMin;
    public int temMax;
    public int temCali;
}
